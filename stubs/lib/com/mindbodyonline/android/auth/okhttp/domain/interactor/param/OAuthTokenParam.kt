/*
 * Stand-in for the maker's unpublished OkHttp OAuth library: what an authenticated client needs to sign its
 * requests. A stored token is used until `cacheForcedExpiration` before it expires; a dropped token is cleared
 * and `onTokenDropped` is told, so that a new one can be fetched.
 */
package com.mindbodyonline.android.auth.okhttp.domain.interactor.param

import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import java.util.concurrent.TimeUnit

class OAuthTokenParam(
    val clientConfiguration: ClientConfiguration,
    val tokenStorage: TokenStorage,
    private val onTokenDropped: () -> Unit,
    cacheForcedExpiration: Long,
    cacheExpirationUnit: TimeUnit,
    val clientConfig: Any? = null,
) {
    private val marginMillis = cacheExpirationUnit.toMillis(cacheForcedExpiration)

    /** The stored access token, or null when there is none or it is about to expire. */
    fun currentToken(): String? =
        tokenStorage.getToken()?.takeIf { it.expiresAt - marginMillis > System.currentTimeMillis() }?.accessToken

    /** Forgets the stored token and lets the owner fetch a new one. */
    fun dropToken() {
        tokenStorage.setToken(null)
        onTokenDropped()
    }
}
