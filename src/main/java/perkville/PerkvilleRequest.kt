package perkville

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import dataservice.DataServiceClient
import network.CancelableRequest
import org.koin.java.KoinJavaComponent

/**
 * One of Perkville's operations on the studio's data service: [method] on [path] (under the service's base URL), with
 * [body] sent as JSON, signed with the member's [token]; the answer is read as [type].
 */
open class PerkvilleRequest<T>(
    private val method: Int,
    private val path: String,
    private val body: Any?,
    private val type: Class<T>,
    private val token: String?,
    private val listener: Response.Listener<T>,
    private val errorListener: Response.ErrorListener,
) : CancelableRequest {
    private var request: Request<*>? = null

    fun execute() {
        val client = KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient
        request = client.add(object : StringRequest(method, client.endpointParams.baseUrl + path,
            { text -> listener.onResponse(gson.fromJson(text, type)) }, errorListener) {
            override fun getHeaders(): MutableMap<String, String> =
                if (token != null) mutableMapOf("Authorization" to "Bearer $token") else mutableMapOf()

            override fun getBodyContentType() = "application/json; charset=utf-8"

            override fun getBody(): ByteArray? = this@PerkvilleRequest.body?.let { gson.toJson(it).toByteArray() }
        })
    }

    override fun cancel() {
        request?.cancel()
    }

    private companion object {
        val gson = Gson()
    }
}
