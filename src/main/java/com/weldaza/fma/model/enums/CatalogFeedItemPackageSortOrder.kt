package com.weldaza.fma.model.enums

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.domain.pos.util.CartItemUtil
import java.math.BigDecimal

/** The orders a catalog feed's items and packages can be listed in. */
enum class CatalogFeedItemPackageSortOrder(private val comparator: Comparator<CatalogItemOrPackageContainer>) {
    PRICE_ASC(compareBy { it.price() }),
    PRICE_DESC(compareByDescending { it.price() }),
    DEALS_FIRST(compareByDescending { it.isDeal() });

    /** This order, then [then] among entries this order finds equal. */
    @JvmOverloads
    fun getComparator(then: Comparator<CatalogItemOrPackageContainer>? = null): Comparator<CatalogItemOrPackageContainer> =
        if (then == null) comparator else comparator.then(then)
}

private fun CatalogItemOrPackageContainer.price(): BigDecimal =
    item?.salePrice ?: `package`?.pricing?.let { it.discountPrice ?: it.basePrice } ?: BigDecimal.ZERO

private fun CatalogItemOrPackageContainer.isDeal(): Boolean = item?.isDeal ?: `package`?.let(CartItemUtil::isDeal) ?: false
