/* Stand-in for the maker's unpublished OkHttp OAuth library: the OAuth client registered for this app. */
package com.mindbodyonline.android.auth.okhttp.domain.model

import okhttp3.HttpUrl

data class ClientConfiguration(val clientId: String, val clientSecret: String, val tokenUrl: HttpUrl)

/** An access token and the time (epoch milliseconds) it expires at. */
data class OAuthToken(val accessToken: String, val expiresAt: Long)
