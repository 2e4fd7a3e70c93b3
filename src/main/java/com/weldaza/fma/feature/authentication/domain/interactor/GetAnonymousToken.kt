package com.weldaza.fma.feature.authentication.domain.interactor

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.feature.auth.data.remote.TokenService

/** Fetches a token for the app itself (no member signed in) and keeps it in the given storage. */
class GetAnonymousToken(private val endpointManager: EndpointManager, private val service: TokenService) {
    suspend operator fun invoke(storage: TokenStorage): OAuthToken {
        val client = endpointManager.endpoint.clientConfiguration
        val response = service.token(client.tokenUrl.toString(), "client_credentials", client.clientId, client.clientSecret)
        return OAuthToken(response.access_token, System.currentTimeMillis() + response.expires_in * 1000)
            .also { storage.setToken(it) }
    }
}
