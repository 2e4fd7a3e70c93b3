package com.weldaza.fma.core.data.remote

import com.mindbodyonline.connect.utils.Endpoint

/** Which backend environment the app talks to. */
interface EndpointManager {
    val endpoint: Endpoint
}
