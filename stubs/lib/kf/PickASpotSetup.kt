/* Stand-in for the maker's unpublished (obfuscated) Pick-a-Spot setup: the HTTP client and environment its SDK uses. */
package kf

import com.mindbodyonline.pickaspot.api.PickASpotApi
import okhttp3.OkHttpClient

object PickASpotSetup {
    var httpClient: OkHttpClient? = null
        private set
    var environment: PickASpotApi.Environment? = null
        private set
    var initialized = false
        private set

    fun setHttpClient(client: OkHttpClient) {
        httpClient = client
    }

    fun setEnvironment(environment: PickASpotApi.Environment) {
        this.environment = environment
    }

    fun initialize() {
        initialized = httpClient != null && environment != null
    }
}
