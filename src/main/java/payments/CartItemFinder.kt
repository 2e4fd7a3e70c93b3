package payments

import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.weldaza.fma.util.CartUpdateEvent

/** Finds entries among the payments chosen for the cart. */
object CartItemFinder {
    /** The payments made with methods of [type] ("CreditCard", ...). */
    @JvmStatic
    fun findPaymentsOfType(cart: CartUpdateEvent, type: String): List<CartPaymentItem> =
        cart.getPayments().filter { it.paymentMethod.type == type }
}
