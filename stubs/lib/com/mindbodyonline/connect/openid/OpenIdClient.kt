/*
 * Stand-in for the maker's unpublished OpenID sign-in library (Apple, Google, Facebook and the studio's identity
 * provider, each reached in the browser and answering on the app's redirect URI). No provider is configured in
 * this build and none is called: every authorization ends, on the main thread, with the provider unavailable.
 */
package com.mindbodyonline.connect.openid

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.mindbodyonline.connect.utils.OpenIdProvider

class OpenIdClient(val redirectUri: Uri) {
    fun authorize(provider: OpenIdProvider, callback: (OpenIdResult) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            callback(OpenIdResult.Failed("$provider is not available: no OpenID provider is configured for $redirectUri"))
        }
    }
}

sealed class OpenIdResult {
    /** The provider signed the member in; [token] is their session at the studio's identity service. */
    class Authorized(val token: OAuthToken) : OpenIdResult()

    class Failed(val message: String) : OpenIdResult()
}
