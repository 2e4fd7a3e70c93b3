package settings

import android.content.Context
import com.mindbodyonline.connect.utils.Endpoint
import com.weldaza.fma.Application

/** The backend environment the app talks to, and (FMAPref "endpoint_url") the address of the backend serving it. */
object EndpointConfig {
    private var endpoint = Endpoint.PRODUCTION

    @JvmStatic
    fun setEndpoint(endpoint: Endpoint) {
        this.endpoint = endpoint
    }

    @JvmStatic
    fun currentEndpoint(): Endpoint = endpoint

    @JvmStatic
    fun initialize() {
        Endpoint.serverUrl = Application.instance.getSharedPreferences("FMAPref", Context.MODE_PRIVATE)
            .getString("endpoint_url", null)
    }
}
