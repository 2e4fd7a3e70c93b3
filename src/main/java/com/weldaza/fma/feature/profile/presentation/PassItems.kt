package com.weldaza.fma.feature.profile.presentation

/** The texts of an active pass row. */
data class ActivePassItem(val description: String, val renewalDate: String, val remaining: String)

/** The texts of an inactive pass row. */
data class InactivePassItem(val description: String, val usage: String)
