package com.weldaza.fma.core.data.remote

import com.mindbodyonline.connect.utils.Endpoint

/** The token client's settings for one environment. */
data class EndpointClientConfig(val endpoint: Endpoint) {
    val tokenUrl
        get() = endpoint.clientConfiguration.tokenUrl
}
