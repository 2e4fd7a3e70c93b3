/* Stand-in for the maker's unpublished sales API models: pays the cart with [paymentReference] (a saved payment method). */
package com.mindbodyonline.android.api.sales.model.pos

class ConsumerCheckoutRequest(
    val redirectUrl: String?,
    val sendEmailReceipt: Boolean?,
    val paymentReference: String?,
    val locationId: String?,
)
