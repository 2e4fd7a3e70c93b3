/*
 * Keeps one Volley RequestQueue for the app's legacy requests, together with the endpoint and
 * payment settings it was built with. getInstance reuses the stored client while the
 * endpointParams it is given are equal to the stored client's. Other params build a new client,
 * with a new queue, and store it in place of the old one.
 */
package client

import android.app.Application
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import endpoint.EndpointParams
import payment.PaymentRepository

/** The legacy (Volley) API client: one request queue for the app's legacy requests. */
class ApiClient private constructor(
    val endpointParams: EndpointParams,
    val paymentConfiguration: PaymentConfiguration,
    application: Application,
) {
    private val queue: RequestQueue = Volley.newRequestQueue(application)
    /**
     * Only setDelegate writes this from outside, and it stays null until setDelegate is called.
     */
    var delegate: PaymentRepository? = null
        private set

    fun setDelegate(delegate: PaymentRepository) {
        this.delegate = delegate
    }

    fun <T> add(request: Request<T>): Request<T> = queue.add(request)

    companion object {
        private var instance: ApiClient? = null

        // Synchronized so that concurrent first calls store one client. For example, calls with A
        // then A share one client, while a call with B builds and stores a new one.
        @JvmStatic
        @Synchronized
        fun getInstance(
            endpointParams: EndpointParams,
            paymentConfiguration: PaymentConfiguration,
            application: Application,
        ): ApiClient = instance?.takeIf { it.endpointParams == endpointParams }
            ?: ApiClient(endpointParams, paymentConfiguration, application).also { instance = it }
    }
}
