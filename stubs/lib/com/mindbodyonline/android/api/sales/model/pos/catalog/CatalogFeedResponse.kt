/* Stand-in for the maker's unpublished sales API models: a page of a catalog feed. */
package com.mindbodyonline.android.api.sales.model.pos.catalog

import java.util.Calendar

class CatalogFeedResponse(
    var catalogFeedId: String? = null,
    val skip: Int = 0,
    val items: List<CatalogItemOrPackageContainer> = emptyList(),
    /** "Pending" while the server still builds the feed. */
    val status: String? = null,
) {
    var expirationDate: Calendar? = null
        private set

    fun requestPending(): Boolean = status == "Pending"

    /** The feed lasts [expiresIn] seconds; it is taken as expired [marginSeconds] before that. */
    fun setExpirationTime(expiresIn: Int, marginSeconds: Int) {
        expirationDate = Calendar.getInstance().apply { add(Calendar.SECOND, expiresIn - marginSeconds) }
    }
}
