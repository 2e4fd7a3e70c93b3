package endpoint

import com.mindbodyonline.connect.utils.Endpoint

/** Where the legacy API of an environment is. */
data class EndpointParams(val endpoint: Endpoint) {
    val baseUrl: String
        get() = endpoint.url("rest/").toString()
}
