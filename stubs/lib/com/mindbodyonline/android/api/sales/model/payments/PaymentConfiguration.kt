/* Stand-in for the maker's unpublished sales API models: how the POS SDK takes payments. */
package com.mindbodyonline.android.api.sales.model.payments

data class PaymentConfiguration(
    val currencyCode: String = "USD",
    val savedCardsEnabled: Boolean = true,
    /** Prices already hold their tax (VAT) instead of having it added at checkout. */
    val isTaxInclusivePricing: Boolean = false,
) {
    /** The billing details on file (BillingInfoItem ids) the member's payments can be billed to. */
    var billingInfoItemIds: List<String> = emptyList()
        private set

    fun assignBillingInfoItemIds(items: Array<BillingInfoItem>) {
        billingInfoItemIds = items.mapNotNull { it.id }
    }
}
