/* Stand-in for the maker's unpublished (obfuscated) legacy API request: the start times an appointment type can be booked at. */
package y5

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.model.GetActiveSessionTimesResponse
import com.weldaza.fma.model.Time
import dataservice.DataServiceClient
import org.koin.java.KoinJavaComponent
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Date

class SessionTimesRequest(
    private val sessionTypeId: Int?,
    private val minDateTime: Date,
    private val maxDateTime: Date,
    private val errorListener: Response.ErrorListener,
    private val listener: Response.Listener<GetActiveSessionTimesResponse>,
) {
    private var request: Request<*>? = null

    fun start() {
        val client = KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient
        val token = KoinJavaComponent.get<PasswordTokenStorage>(PasswordTokenStorage::class.java).getToken()?.accessToken
        val url = client.endpointParams.baseUrl + "appointment-types/$sessionTypeId/session-times?" +
            "start=${Instant.ofEpochMilli(minDateTime.time)}&end=${Instant.ofEpochMilli(maxDateTime.time)}"
        request = client.add(object : JsonObjectRequest(Method.GET, url, null, { json ->
            val response = GetActiveSessionTimesResponse()
            val times = json.getJSONArray("times")
            for (i in 0 until times.length()) {
                response.times.add(Time(Date.from(OffsetDateTime.parse(times.getString(i)).toInstant())))
            }
            response.status = json.getString("status")
            listener.onResponse(response)
        }, errorListener) {
            override fun getHeaders(): MutableMap<String, String> =
                if (token != null) mutableMapOf("Authorization" to "Bearer $token") else mutableMapOf()
        })
    }

    fun cancel() {
        request?.cancel()
    }
}
