package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** AppointmentDetailsActivityLegacy's extras, as the Home and Profile screens' directions put them: the detail's arguments. */
data class AppointmentDetailsArgs(val bundle: Bundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AppointmentDetailsArgs(bundle)
    }
}
