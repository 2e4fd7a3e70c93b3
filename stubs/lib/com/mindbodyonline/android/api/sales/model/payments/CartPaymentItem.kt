/* Stand-in for the maker's unpublished sales API models: how much of the cart a payment method pays. */
package com.mindbodyonline.android.api.sales.model.payments

import java.math.BigDecimal

class CartPaymentItem(val paymentMethod: PaymentMethod, val amount: BigDecimal, val id: String? = null)
