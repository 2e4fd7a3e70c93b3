/* Stand-in for the maker's unpublished sales API models: a catalog feed the server built, to be read page by page. */
package com.mindbodyonline.android.api.sales.model.pos.packages

class CatalogFeedReference(val catalogFeedId: String? = null, val expiresIn: Int = 0)
