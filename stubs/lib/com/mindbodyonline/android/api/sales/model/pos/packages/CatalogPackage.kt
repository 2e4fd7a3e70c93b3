/* Stand-in for the maker's unpublished sales API models: a package of catalog items (a contract when it has terms). */
package com.mindbodyonline.android.api.sales.model.pos.packages

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate
import java.math.BigDecimal

class CatalogPackage @JvmOverloads constructor(
    val id: String? = null,
    val name: String = "",
    val items: Array<CatalogItem> = emptyArray(),
    val contractTemplate: ContractItemMetadataTemplate? = null,
    val pricing: PackagePricing = PackagePricing(),
) {
    /** A contract: bought with terms the member signs. */
    val isContract: Boolean get() = contractTemplate != null
}

/** The prices of a package, as listed or as the cart computed them. */
class PackagePricing(
    val basePrice: BigDecimal? = null,
    val discountPrice: BigDecimal? = null,
    val autopayPrice: BigDecimal? = null,
    val askingPrice: BigDecimal = BigDecimal.ZERO,
    val purchasingPrice: BigDecimal = BigDecimal.ZERO,
    val tax: BigDecimal = BigDecimal.ZERO,
    val discount: BigDecimal = BigDecimal.ZERO,
)
