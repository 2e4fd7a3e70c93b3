/* Stand-in for the maker's unpublished progress-tracking library: how a member keeps their rank. */
package com.mindbodyonline.progresstracking.ui.state

enum class ClientRankStatus(val value: String) {
    ACTIVE("active"), AT_RISK("at_risk"), INACTIVE("inactive"), UNKNOWN("");

    companion object {
        fun fromValue(value: String): ClientRankStatus = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
