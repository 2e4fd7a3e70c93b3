package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.weldaza.fma.model.ClassSchedule

/** The enrollment detail's arguments as NavigationBookDirections writes them: the enrollment, and whether to book it at once. */
data class ScheduleEnrollmentDetailFragmentArgs(val schedule: ClassSchedule?, val resumeBooking: Boolean) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ScheduleEnrollmentDetailFragmentArgs(
            BundleCompat.getParcelable(bundle, "classSchedule", ClassSchedule::class.java), bundle.getBoolean("autoSignUp"),
        )
    }
}
