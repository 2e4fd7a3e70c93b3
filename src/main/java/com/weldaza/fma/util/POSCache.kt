package com.weldaza.fma.util

import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod

/** What checkout holds: the payments chosen for the cart, the studio's payment set-up and the member's payment methods. */
class POSCache(
    val cart: CartUpdateEvent,
    val paymentConfiguration: PaymentConfiguration?,
    val paymentMethods: List<PaymentMethod>,
)
