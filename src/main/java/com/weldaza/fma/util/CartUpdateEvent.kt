package com.weldaza.fma.util

import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import java.math.BigDecimal

/** The payments chosen for the cart: which method pays how much. */
class CartUpdateEvent {
    private val amounts = LinkedHashMap<PaymentMethod, BigDecimal>()

    fun addPaymentMethod(method: PaymentMethod, amount: BigDecimal) {
        amounts[method] = amount
    }

    fun removePaymentMethod(method: PaymentMethod) {
        amounts.remove(method)
    }

    fun getPaymentAmount(method: PaymentMethod): BigDecimal? = amounts[method]

    fun getPaymentMethods(): List<PaymentMethod> = amounts.keys.toList()

    /** The chosen payments as the cart's payment items. */
    fun getPayments(): Array<CartPaymentItem> = amounts.map { (method, amount) -> CartPaymentItem(method, amount) }.toTypedArray()
}
