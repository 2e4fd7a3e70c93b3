/* Stand-in for the maker's unpublished Pick-a-Spot SDK: its environments and repository factory. */
package com.mindbodyonline.pickaspot.api

import com.mindbodyonline.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import pickaspot.PickASpotRepository

object PickASpotApi {
    enum class Environment(private val endpoint: Endpoint) {
        PROD(Endpoint.PRODUCTION), STAGING(Endpoint.INTEGRATION);

        val baseUrl: HttpUrl
            get() = endpoint.url("pickaspot/")
    }
}

fun createPickASpotRepository(
    okHttpClient: OkHttpClient,
    environment: PickASpotApi.Environment,
): PickASpotRepository = object : PickASpotRepository {}
