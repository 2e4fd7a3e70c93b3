/* Stand-in for the maker's unpublished sales API models: billing details on file (a saved card's billing address). */
package com.mindbodyonline.android.api.sales.model.payments

class BillingInfoItem(val id: String? = null, val country: String? = null)
