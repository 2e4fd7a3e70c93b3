/* Stand-in for the maker's unpublished (obfuscated) legacy API request: cancels (or late-cancels) a booked appointment. */
package y5

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.model.AddOrUpdateAppointmentsResponse
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.SessionType
import dataservice.DataServiceClient
import org.koin.java.KoinJavaComponent
import org.json.JSONObject

class AppointmentRequest(
    private val appointmentId: Long,
    private val siteId: Long,
    private val lateCancel: Boolean,
    private val sendEmail: Boolean,
    private val errorListener: Response.ErrorListener,
    private val listener: Response.Listener<AddOrUpdateAppointmentsResponse>,
) {
    private var request: Request<*>? = null

    fun start() {
        val client = KoinJavaComponent.get<DataServiceClient>(DataServiceClient::class.java).apiClient
        val token = KoinJavaComponent.get<PasswordTokenStorage>(PasswordTokenStorage::class.java).getToken()?.accessToken
        val url = client.endpointParams.baseUrl + "appointments/$appointmentId/cancel"
        val body = JSONObject(mapOf("siteId" to siteId, "lateCancel" to lateCancel, "sendEmail" to sendEmail))
        request = client.add(object : JsonObjectRequest(Method.POST, url, body, { json ->
            val answer = json.getJSONObject("appointment")
            val type = answer.getJSONObject("sessionType")
            val messages = answer.getJSONArray("messages").let { list -> (0 until list.length()).map(list::getString) }
            listener.onResponse(AddOrUpdateAppointmentsResponse().apply {
                status = json.getString("status")
                appointment = Appointment(appointmentID = answer.getInt("appointmentID"), sessionType = SessionType(type.getInt("id"),
                    type.getString("name"), null, null, null), action = answer.getString("action"), messages = messages)
            })
        }, errorListener) {
            override fun getHeaders(): MutableMap<String, String> =
                if (token != null) mutableMapOf("Authorization" to "Bearer $token") else mutableMapOf()
        })
    }

    fun cancel() {
        request?.cancel()
    }
}
