/*
 * Stand-in for the maker's unpublished connect-utils library: the backend environments the app can talk to.
 * Every service URL of the stand-in libraries is derived from one host per environment; `serverUrl`, when set
 * (from the app's endpoint setting), replaces that host for all environments.
 */
package com.mindbodyonline.connect.utils

import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

enum class Endpoint(private val host: String) {
    PRODUCTION("https://api.studio.example/"),
    INTEGRATION("https://api.staging.studio.example/"),
    DEVELOPMENT("https://api.dev.studio.example/");

    val clientConfiguration: ClientConfiguration
        get() = ClientConfiguration("branded-app-android", "branded-app-secret", url("identity/connect/token"))

    val userGateway: String
        get() = url("identity/user/").toString()

    /** The address of [path] on this environment's backend. */
    fun url(path: String): HttpUrl = ((serverUrl ?: host).trimEnd('/') + "/" + path).toHttpUrl()

    companion object {
        /** Address of the backend that serves every environment, when one is configured. */
        @JvmStatic
        var serverUrl: String? = null
    }
}
