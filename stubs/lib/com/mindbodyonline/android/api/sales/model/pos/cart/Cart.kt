/* Stand-in for the maker's unpublished sales API models: the member's cart and what it costs today. */
package com.mindbodyonline.android.api.sales.model.pos.cart

import com.mindbodyonline.android.api.sales.model.payments.PaymentProcessingFailure
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import java.math.BigDecimal

class Cart(
    val id: String? = null,
    val state: CartState? = null,
    val packages: Array<CartPackage> = emptyArray(),
    val total: BigDecimal = BigDecimal.ZERO,
    val discounts: Array<CartDiscountItem> = emptyArray(),
    /** Payments the processor held back, by payment id. */
    val paymentProcessingFailures: Map<String, PaymentProcessingFailure> = emptyMap(),
)
