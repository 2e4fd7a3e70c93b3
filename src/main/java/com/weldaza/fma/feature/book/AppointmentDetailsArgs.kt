package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavArgs

/** AppointmentDetailsActivity's extras (appointmentVisitId, siteId, region): the appointment detail's arguments. */
data class AppointmentDetailsArgs(val bundle: Bundle) : NavArgs {
    fun toBundle() = Bundle(bundle)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AppointmentDetailsArgs(bundle)
    }
}

/** The arguments a graph starts with, and whether an activity of its own hosts it. */
data class NavGraphConfig(val arguments: Bundle, val hostedInActivity: Boolean = false) {
    fun toBundle() = Bundle(arguments).apply { putBoolean("hostedInActivity", hostedInActivity) }

    companion object {
        fun fromBundle(bundle: Bundle) = NavGraphConfig(bundle, bundle.getBoolean("hostedInActivity"))
    }
}
