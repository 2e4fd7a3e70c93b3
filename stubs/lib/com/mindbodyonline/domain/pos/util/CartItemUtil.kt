/* Stand-in for the maker's unpublished POS domain library: what the items of a package are billed as, a feed's entries. */
package com.mindbodyonline.domain.pos.util

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

object CartItemUtil {
    /** The entries (items and packages) of a catalog feed page, in a list of their own. */
    @JvmStatic
    fun getListFromCatalogFeedResponse(response: CatalogFeedResponse?): MutableList<CatalogItemOrPackageContainer> =
        ArrayList(response?.items.orEmpty())

    /** Whether [catalogPackage] holds items paid once, today (not billed again under its contract). */
    @JvmStatic
    fun hasOneTimeItems(catalogPackage: CatalogPackage): Boolean = catalogPackage.items.any { item ->
        item.metadataTemplates.none { it.type == "ContractItem" && it.values["IsAutoPayItem"].equals("True", true) }
    }

    /** Whether [catalogPackage] sells below its regular price. */
    @JvmStatic
    fun isDeal(catalogPackage: CatalogPackage): Boolean = catalogPackage.pricing.let { p ->
        p.basePrice != null && p.discountPrice != null && p.discountPrice < p.basePrice
    }
}
