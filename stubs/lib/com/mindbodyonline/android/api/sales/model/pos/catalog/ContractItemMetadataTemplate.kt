/* Stand-in for the maker's unpublished sales API models: the terms of a contract package. */
package com.mindbodyonline.android.api.sales.model.pos.catalog

import java.util.Date

class ContractItemMetadataTemplate(
    val description: String? = null,
    /** "Month", "Week", "Year" or "WhenThePricingOptionRunsOut". */
    val billingFrequencyType: String? = null,
    val billingFrequency: Int? = null,
    val totalNumberOfBillingCycles: Int? = null,
    val isMonthToMonth: Boolean? = null,
    val isAutoRenewing: Boolean? = null,
    val durationDays: Int? = null,
    /** "FirstPurchase", "SpecificDate", ... */
    val startType: String? = null,
    val contractText: String? = null,
    var startDate: Date? = null,
    var prorateDate: Date? = null,
    var agreementTermsAccepted: Boolean = false,
) {
    val isContractTextConfigured: Boolean get() = !contractText.isNullOrBlank()
}
