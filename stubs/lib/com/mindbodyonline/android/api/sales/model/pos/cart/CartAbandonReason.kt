/* Stand-in for the maker's unpublished sales API models: why a cart is emptied. */
package com.mindbodyonline.android.api.sales.model.pos.cart

class CartAbandonReason {
    var reason: String = "Abandoned"
        private set
    var message: String? = null
        private set

    /** The cart is emptied to start anew, for [message]'s reason. */
    fun setAsReset(message: String): CartAbandonReason = apply {
        reason = "Reset"
        this.message = message
    }
}
