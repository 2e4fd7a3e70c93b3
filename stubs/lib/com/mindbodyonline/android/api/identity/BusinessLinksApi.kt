/* Stand-in for the maker's unpublished identity API client: the BusinessLinksApi base address per environment. */
package com.mindbodyonline.android.api.identity

import com.mindbodyonline.connect.utils.Endpoint
import okhttp3.HttpUrl

object BusinessLinksApi {
    enum class Environment(private val endpoint: Endpoint) {
        PROD(Endpoint.PRODUCTION), STAGING(Endpoint.INTEGRATION);

        fun c(): HttpUrl = endpoint.url("identity/business-links/")
    }
}
