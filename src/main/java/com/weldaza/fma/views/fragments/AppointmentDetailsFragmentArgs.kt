package com.weldaza.fma.views.fragments

import android.os.Bundle

/** The legacy appointment detail's arguments (appointmentVisitId, siteId); [launchAsPackage]: opened in an activity of its own. */
data class AppointmentDetailsFragmentArgs(val arguments: Bundle, val launchAsPackage: Boolean = false) {
    fun toBundle() = Bundle(arguments).apply { putBoolean("launchAsPackage", launchAsPackage) }

    companion object {
        fun fromBundle(bundle: Bundle) = AppointmentDetailsFragmentArgs(bundle, bundle.getBoolean("launchAsPackage"))
    }
}
