/* Stand-in for the maker's unpublished sales API models: the plain answer of a cart operation. */
package com.mindbodyonline.android.api.sales.model

data class HttpResponseMessage(val statusCode: Int = 200, val reasonPhrase: String? = null)
