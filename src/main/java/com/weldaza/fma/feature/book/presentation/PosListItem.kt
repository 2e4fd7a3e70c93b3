package com.weldaza.fma.feature.book.presentation

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer

/** A row of a category's catalog: the heading of its autopay or one-time entries, or an entry. */
sealed class PosListItem {
    data object AutopayHeaderItem : PosListItem()
    data object NonAutopayHeaderItem : PosListItem()
    data class ServiceItem(val service: CatalogItemOrPackageContainer) : PosListItem()
}
