/* Stand-in for the maker's unpublished sales API models: a way the member pays (a saved card, or an alternate method). */
package com.mindbodyonline.android.api.sales.model.payments

data class PaymentMethod(
    val id: String? = null,
    /** "CreditCard", or the alternate method's name. */
    val type: String? = null,
    val cardType: String? = null,
    val cardLastFour: String? = null,
    val isExpired: Boolean = false,
    val isAlternatePayment: Boolean = false,
)
