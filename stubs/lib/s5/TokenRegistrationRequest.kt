/*
 * Stand-in for the maker's unpublished (obfuscated) push registration request: tells the backend which device
 * token receives the pushes of a location.
 */
package s5

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import settings.EndpointConfig
import org.json.JSONObject
import qe.ContextHandlers

class TokenRegistrationRequest(
    private val gymId: String,
    private val token: String,
    private val onSuccess: Response.Listener<Boolean>,
    private val onError: Response.ErrorListener,
) {
    fun send() {
        val context = ContextHandlers.context ?: return
        val url = EndpointConfig.currentEndpoint().url("rest/push/devices").toString()
        val body = JSONObject().put("gymId", gymId).put("token", token).put("platform", "android")
        Volley.newRequestQueue(context).add(
            JsonObjectRequest(com.android.volley.Request.Method.POST, url, body,
                { response -> onSuccess.onResponse(response.optBoolean("registered")) }, onError)
        )
    }
}
