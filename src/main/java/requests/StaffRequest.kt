/*
 * Requests staff of the given types from the authenticated REST service, filtered by start date
 * and, when known, the chosen location. It parses the JSON with Gson and hands the result to the
 * success or error listener on the main thread. A cancelled call delivers nothing. The Call is
 * kept so cancel can stop it.
 */
package requests

import android.os.Handler
import android.os.Looper
import app.gym.GymStore
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.weldaza.fma.model.GetStaffResponse
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.di.authenticatedOkHttpClientQualifier
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import network.CancelableRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.java.KoinJavaComponent

/**
 * Loads the staff of [types] ("ClassInstructor": those who teach a class) at the chosen location from [startDate],
 * and hands them to [onLoaded] on the main thread; [onError] when they cannot be had.
 */
class StaffRequest(
    private val startDate: Date,
    private val types: Array<String>,
    private val onError: Response.ErrorListener,
    private val onLoaded: Response.Listener<GetStaffResponse>,
) : CancelableRequest {
    /**
     * Set by execute; until then cancel does nothing.
     */
    private var call: Call? = null

    fun execute() {
        // Auth headers come from this client, so the request sets none itself.
        val client = KoinJavaComponent.get<OkHttpClient>(OkHttpClient::class.java, authenticatedOkHttpClientQualifier)
        // The date is formatted in the device's default time zone with a US locale, so the digits
        // are ASCII. Types are joined by commas: two types "A" and "B" give "A,B", which
        // addQueryParameter then encodes.
        val url = KoinJavaComponent.get<EndpointManager>(EndpointManager::class.java).endpoint.url("rest/staff").newBuilder()
            .addQueryParameter("startDate", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDate))
            .addQueryParameter("types", types.joinToString(","))
            .apply {
                // The location filter is left out when the store has no location id or it is
                // blank, so staff of all locations are asked for.
                KoinJavaComponent.get<GymStore>(GymStore::class.java).locationIdString?.takeIf { it.isNotBlank() }
                    ?.let { addQueryParameter("locationId", it) }
            }
            .build()
        // Enqueued, so execute returns at once and the callbacks run on OkHttp's threads.
        call = client.newCall(Request.Builder().url(url).build()).also {
            it.enqueue(object : Callback {
                // IO failures, cancellation included, reach onError as a VolleyError, unless the
                // call was cancelled.
                override fun onFailure(call: Call, e: IOException) = deliver(call) { onError.onErrorResponse(VolleyError(e)) }

                override fun onResponse(call: Call, response: okhttp3.Response) {
                    // use closes the body. A non-2xx status is turned into null.
                    val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                    // The error message carries only the status code, for example "HTTP 500".
                    if (body == null) return deliver(call) { onError.onErrorResponse(VolleyError("HTTP ${response.code}")) }
                    // Parsed on the background thread before it is handed to the main thread.
                    val staff = Gson().fromJson(body, GetStaffResponse::class.java)
                    // Only the listener call runs on the main thread.
                    deliver(call) { onLoaded.onResponse(staff) }
                }
            })
        }
    }

    /**
     * OkHttp then fails the call, and deliver drops that failure because the call reports itself
     * cancelled.
     */
    override fun cancel() {
        call?.cancel()
    }

    /**
     * Posts through a new main-looper Handler and checks for cancellation at run time, after any
     * cancel made in the meantime.
     */
    private fun deliver(call: Call, action: () -> Unit) {
        Handler(Looper.getMainLooper()).post { if (!call.isCanceled()) action() }
    }
}
