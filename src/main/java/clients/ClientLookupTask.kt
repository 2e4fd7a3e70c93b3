package clients

import com.android.volley.Response
import com.weldaza.fma.model.GetClientsResponse
import network.CancelableRequest
import posapi.PosApi

/** Looks up the signed-in member's client record at the studio (an inactive one too when [includeInactive]). */
class ClientLookupTask(
    private val onError: Response.ErrorListener,
    private val onSuccess: Response.Listener<GetClientsResponse>,
    private val includeInactive: Boolean,
) {
    private var request: CancelableRequest? = null

    fun execute() {
        request = PosApi.getClient(includeInactive, onSuccess, onError)
    }

    fun cancel() {
        request?.cancel()
    }
}
