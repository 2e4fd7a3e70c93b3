/*
 * Fetches a location's contact details with the authenticated OkHttp client. It parses them with
 * Gson and merges them into the gym info kept in GymStore. Every outcome is posted to the main
 * thread and dropped if the call was cancelled first. execute starts the call, and cancel stops it
 * through the stored Call.
 */
package request

import android.os.Handler
import android.os.Looper
import app.gym.GymStore
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.weldaza.fma.core.data.remote.model.Contact
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.di.authenticatedOkHttpClientQualifier
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.java.KoinJavaComponent
import com.weldaza.fma.core.data.remote.EndpointManager
import java.io.IOException

/**
 * Loads a location's contact details (address, hours, phone, links), keeps them with the chosen location's info in
 * [store] and hands that info to [onLoaded] on the main thread; [onError] when they cannot be had.
 */
class ContactRequest(
    private val locationId: String,
    private val store: GymStore,
    private val onLoaded: Response.Listener<GymInfo>,
    private val onError: Response.ErrorListener,
) {
    /**
     * Set by execute; cancel uses it.
     */
    private var call: Call? = null

    fun execute() {
        // The authenticated client adds the session's auth, so no headers are set here.
        val client = KoinJavaComponent.get<OkHttpClient>(OkHttpClient::class.java, authenticatedOkHttpClientQualifier)
        // The path is built under the current endpoint's base URL.
        val request = Request.Builder().url(KoinJavaComponent.get<EndpointManager>(EndpointManager::class.java).endpoint.url("rest/locations/$locationId/contact")).build()
        call = client.newCall(request).also {
            it.enqueue(object : Callback {
                // Network failures are wrapped in a VolleyError, so callers keep their Volley
                // error listener.
                override fun onFailure(call: Call, e: IOException) = deliver(call) { onError.onErrorResponse(VolleyError(e)) }

                override fun onResponse(call: Call, response: okhttp3.Response) {
                    // use closes the response. Any non-2xx status gives null and is reported as an
                    // error.
                    val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                    // Returns the Unit from deliver, so nothing below runs for a failed response.
                    if (body == null) return deliver(call) { onError.onErrorResponse(VolleyError("HTTP ${response.code}")) }
                    // Parsed on OkHttp's background thread; only the store update and callback go
                    // to the main thread.
                    val contact = Gson().fromJson(body, Contact::class.java)
                    deliver(call) {
                        // Known gym info keeps its settings and takes the new contact. Without it,
                        // new info is built from the contact's site and location ids with null
                        // settings.
                        val info = store.gymInfo?.copy(contact = contact)
                            ?: GymInfo(contact.siteId.toInt(), contact.locationId.toInt(), null, contact)
                        store.setGymInfo(info)
                        onLoaded.onResponse(info)
                    }
                }
            })
        }
    }

    fun cancel() {
        call?.cancel()
    }

    private fun deliver(call: Call, action: () -> Unit) {
        // A call cancelled after its response arrived but before this post runs still delivers
        // nothing.
        Handler(Looper.getMainLooper()).post { if (!call.isCanceled()) action() }
    }
}
