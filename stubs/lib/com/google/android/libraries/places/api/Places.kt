/*
 * Stand-in for the Google Places SDK (the served versions need a newer Compose than this build's): maps and
 * places are not rebuilt; the client only remembers its key.
 */
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first." }
        // An empty client, unlike the Places SDK's.
        return object : PlacesClient {}
    }
}
