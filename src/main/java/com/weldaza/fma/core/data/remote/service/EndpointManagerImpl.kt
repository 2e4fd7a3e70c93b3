/*
 * Asks EndpointConfig for the current endpoint on every access rather than caching it, so each
 * caller gets the environment in force at that moment.
 */
package com.weldaza.fma.core.data.remote.service

import com.mindbodyonline.connect.utils.Endpoint
import com.weldaza.fma.core.data.remote.EndpointManager
import settings.EndpointConfig

class EndpointManagerImpl : EndpointManager {
    override val endpoint: Endpoint
        get() = EndpointConfig.currentEndpoint()
}
