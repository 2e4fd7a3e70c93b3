/* Stand-in for the maker's unpublished (obfuscated) legacy API requests' common part: a Volley request to the backend that
 * sends the member's token (and a JSON body) and reads the answer into the app's model with Gson. */
package y5

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import dataservice.DataServiceClient
import org.koin.java.KoinJavaComponent
import java.time.OffsetDateTime
import java.util.Date

internal class LegacyJsonRequest<T>(
    method: Int,
    path: String,
    private val body: Any?,
    private val type: Class<T>,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener,
) : Request<T>(method, KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient.endpointParams.baseUrl + path, errorListener) {
    private val token = KoinJavaComponent.get<PasswordTokenStorage>(PasswordTokenStorage::class.java).getToken()?.accessToken

    /** Queues the request on the app's API client. */
    fun send(): Request<T> = KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient.add(this)

    override fun getHeaders(): MutableMap<String, String> =
        if (token != null) mutableMapOf("Authorization" to "Bearer $token") else mutableMapOf()

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    override fun getBody(): ByteArray? = body?.let { gson.toJson(it).toByteArray() }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        Response.success(gson.fromJson(String(response.data, Charsets.UTF_8), type), HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: RuntimeException) {
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) = listener.onResponse(response)

    companion object {
        /** Dates as the backend writes them (ISO, with their offset). */
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date.from(OffsetDateTime.parse(json.asString).toInstant()) })
            .create()
    }
}
