/*
 * Posts a check-in for one visit on the shared Volley API client and sends the stored access token
 * as a bearer header. The reply's visits are parsed into Visit objects and passed to the listener
 * along with a success flag. The token is read once, inside execute, before the request is queued.
 * cancel stops that queued request if execute has run.
 */
package api

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.model.UpdateClientVisitsResponse
import com.weldaza.fma.model.Visit
import dataservice.DataServiceClient
import network.CancelableRequest
import org.koin.java.KoinJavaComponent
import java.time.OffsetDateTime
import java.util.Date

/** Checks the signed-in member in to the visit [visitId] (legacy API client, member's token). */
class UpdateVisitRequest(
    private val visitId: Long,
    private val errorListener: Response.ErrorListener,
    private val listener: Response.Listener<UpdateClientVisitsResponse>,
) : CancelableRequest {
    private var request: Request<*>? = null

    fun execute() {
        val client = KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient
        // If no token is stored, token stays null and the request goes out without an
        // Authorization header.
        val token = KoinJavaComponent.get<PasswordTokenStorage>(PasswordTokenStorage::class.java).getToken()?.accessToken
        val url = client.endpointParams.baseUrl + "visits/$visitId/check-in"
        // A null body posts the check-in without a JSON payload.
        request = client.add(object : JsonObjectRequest(Method.POST, url, null, { json ->
            val visits = json.getJSONArray("visits").let { array ->
                (0 until array.length()).map { i ->
                    val visit = array.getJSONObject(i)
                    // startDateTime must be an ISO date-time with an offset such as +01:00, and it
                    // is converted through an Instant into a Date. visitTimeTBD is optional and
                    // defaults to false, while the other fields throw JSONException if missing.
                    Visit(visit.getLong("id"), visit.getString("name"),
                        Date.from(OffsetDateTime.parse(visit.getString("startDateTime")).toInstant()),
                        visit.getBoolean("signedIn"), visit.optBoolean("visitTimeTBD"))
                }
            }
            // The flag is true only when status is exactly "Success". Any other value, including
            // one that differs only in case, gives false.
            listener.onResponse(UpdateClientVisitsResponse(json.getString("status") == "Success", visits))
        }, errorListener) {
            // Volley reads the headers when it sends the request, so this override supplies the
            // token that execute captured.
            override fun getHeaders(): MutableMap<String, String> =
                if (token != null) mutableMapOf("Authorization" to "Bearer $token") else mutableMapOf()
        })
    }

    override fun cancel() {
        request?.cancel()
    }
}
