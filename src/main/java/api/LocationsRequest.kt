/*
 * Fetches the location list as a JSON array on the shared Volley API client, turns each entry into
 * a Location and passes the whole list to the listener. Failures go to the error listener. cancel
 * works only after execute has queued the request.
 */
package api

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.weldaza.fma.model.GetLocationsResponse
import com.weldaza.fma.model.Location
import dataservice.DataServiceClient
import network.CancelableRequest
import org.koin.java.KoinJavaComponent

/** Loads the studio's locations through the legacy API client. */
class LocationsRequest(
    private val errorListener: Response.ErrorListener,
    private val listener: Response.Listener<GetLocationsResponse>,
) : CancelableRequest {
    /**
     * Set by execute and null before that, so calling cancel first does nothing.
     */
    private var request: Request<*>? = null

    fun execute() {
        val client = KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient
        // The URL is the client's base URL followed by locations, and errors go straight to
        // errorListener.
        request = client.add(JsonArrayRequest(client.endpointParams.baseUrl + "locations", { array ->
            val locations = (0 until array.length()).map { i ->
                val json = array.getJSONObject(i)
                // All four fields are required. A missing or mistyped field makes its getter throw
                // JSONException.
                Location(json.getInt("id"), json.getString("name"), json.getDouble("latitude"), json.getDouble("longitude"))
            }
            // The listener gets every location in the array's order.
            listener.onResponse(GetLocationsResponse(locations))
        }, errorListener))
    }

    /**
     * Cancels whichever request execute queued last.
     */
    override fun cancel() {
        request?.cancel()
    }
}
