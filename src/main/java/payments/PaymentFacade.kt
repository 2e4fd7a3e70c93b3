package payments

import com.weldaza.fma.util.POSCache

/** How the cart is paid: one payment method pays it all. */
object PaymentFacade {
    /** Clears the cart's payments before another method is chosen. */
    fun update(cache: POSCache) {
        cache.cart.getPaymentMethods().forEach(cache.cart::removePaymentMethod)
    }
}
