/*
 * Sends a Volley POST that adds a client to Perkville through the data service's client. It signs
 * the request with the stored access token and reads the JSON answer into a PKVAddClientResponse.
 * A handle to the queued request allows cancelling it.
 */
package perkville

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.model.PKVAddClientResponse
import com.weldaza.fma.model.PKVErrorCode
import dataservice.DataServiceClient
import network.CancelableRequest
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/** Asks Perkville to invite the client [clientId] of the site [siteId] to the studio's loyalty programme. */
class PkvAddClientRequest(
    private val clientId: String,
    private val siteId: String,
    private val listener: Response.Listener<PKVAddClientResponse?>,
    private val errorListener: Response.ErrorListener,
) : CancelableRequest {
    /**
     * Set by execute; stays null until then.
     */
    private var request: Request<*>? = null

    /**
     * Each call queues a new request and replaces the handle, so cancel reaches only the last one.
     */
    fun execute() {
        val client = KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient
        // The token is read once when the request is built. When no token is stored, the request
        // goes out without an Authorization header.
        val token = KoinJavaComponent.get<PasswordTokenStorage>(PasswordTokenStorage::class.java).getToken()?.accessToken
        // Both ids are sent as JSON strings.
        val body = JSONObject().put("clientId", clientId).put("siteId", siteId)
        request = client.add(object : JsonObjectRequest(Method.POST, client.endpointParams.baseUrl + "perkville/clients", body, { json ->
            val errors = json.optJSONArray("errors")
            // A missing success or failure flag reads as false. A missing errors array gives an
            // empty list, and an error without a message gives "".
            listener.onResponse(PKVAddClientResponse(json.optBoolean("success"), json.optBoolean("failure"),
                (0 until (errors?.length() ?: 0)).map { PKVErrorCode(errors!!.getJSONObject(it).optString("message")) }))
        }, errorListener) {
            // Adds only the bearer header; the JSON content type comes from JsonObjectRequest.
            override fun getHeaders(): MutableMap<String, String> =
                if (token != null) mutableMapOf("Authorization" to "Bearer $token") else mutableMapOf()
        })
    }

    /**
     * Does nothing before execute.
     */
    override fun cancel() {
        request?.cancel()
    }
}
