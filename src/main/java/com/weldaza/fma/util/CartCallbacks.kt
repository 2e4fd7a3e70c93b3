package com.weldaza.fma.util

import com.android.volley.Response
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import network.CancelableRequest

/** Follows the requests that fill a new cart: [listener] hears once, when all are answered or at the first failure. */
class CartCallbacks(private val listener: Listener) {
    interface Listener {
        fun onCartUpdated()

        fun onCartError(error: VolleyError)
    }

    private val requests = mutableListOf<CancelableRequest>()
    private var open = 0
    private var failed = false

    val successListener = Response.Listener<CartPackage> {
        if (--open == 0 && !failed) listener.onCartUpdated()
    }

    val errorListener = Response.ErrorListener { error ->
        if (!failed) {
            failed = true
            requests.forEach(CancelableRequest::cancel)
            listener.onCartError(error)
        }
    }

    fun track(request: CancelableRequest) {
        requests += request
        open++
    }
}
