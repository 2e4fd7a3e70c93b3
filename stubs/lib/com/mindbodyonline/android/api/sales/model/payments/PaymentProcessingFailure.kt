/* Stand-in for the maker's unpublished sales API models: a payment the processor held back (3-D Secure and the like). */
package com.mindbodyonline.android.api.sales.model.payments

class PaymentProcessingFailure(val authenticationRedirectUrl: String? = null)
