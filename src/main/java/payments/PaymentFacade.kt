package payments

import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.connect.utils.POSPaymentUtils
import com.mindbodyonline.contracts.interfaces.TaskCallback
import com.weldaza.fma.util.POSCache

/** How the cart is paid: one payment method pays it all. */
object PaymentFacade {
    /** Pays all of [cart] with the alternate [method] (no processor redirect: the sales API takes it as a payment). */
    fun payWithAlternateMethod(cart: Cart, method: PaymentMethod, siteId: Int, callback: TaskCallback<Boolean>) =
        POSPaymentUtils.processPayment(cart, mapOf(method to cart.total), siteId, callback)

    /** Clears the cart's payments before another method is chosen. */
    fun update(cache: POSCache) {
        cache.cart.getPaymentMethods().forEach(cache.cart::removePaymentMethod)
    }
}
