/* Stand-in for the maker's unpublished Connect API client: the Connect API's base address per environment. */
package com.mindbodyonline.connect.api

import com.mindbodyonline.connect.utils.Endpoint
import okhttp3.HttpUrl

enum class Environment(private val endpoint: Endpoint) {
    PROD(Endpoint.PRODUCTION), STAGING(Endpoint.INTEGRATION), DEVELOPMENT(Endpoint.DEVELOPMENT);

    fun c(): HttpUrl = endpoint.url("connect/")
}
