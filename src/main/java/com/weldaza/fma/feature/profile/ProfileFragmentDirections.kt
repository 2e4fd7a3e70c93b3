/*
 * Builds the navigation requests that leave the profile screen. Each private class pairs one
 * action id from the app's R.id resources with a Bundle of its arguments. The ActionFactory
 * companion is the only way to create these classes, and it returns each one typed as a plain
 * NavDirections. A caller hands that result to navigation, which uses actionId to pick the route
 * and arguments for the values. The Bundle is built fresh on every read of arguments, so the
 * instances hold only the raw values.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R.id as ViewIds
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import java.io.Serializable

class ProfileFragmentDirections {
    /**
     * Carries the start mode into the authentication screen; being a data class, two instances
     * with the same mode are equal.
     */
    private data class ActionProfileFragmentToAuthenticationActivity(
        private val launchMode: AuthenticationActivity.StartMode
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_profileFragment_to_authenticationActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
        val result = Bundle()
        // The check runs against the declared class of StartMode, not the value, so every call
        // takes the same branch. For example, if StartMode is an enum, the check fails on
        // Parcelable and passes on Serializable, because Kotlin enums extend java.lang.Enum, and
        // the value goes in through putSerializable.
        if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
            result.putParcelable("launchMode", this.launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
            result.putSerializable("launchMode", this.launchMode as Serializable)
        } else {
            // This is thrown when arguments is read, usually at the moment of navigating, not when
            // the action is created.
            throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
}

    /**
     * Stores the visit id, site id and region under fixed text keys, so renaming a key here
     * changes the name the value travels under.
     */
    private data class ActionProfileFragmentToAppointmentDetailsActivity(
        private val appointmentVisitId: Long,
        private val siteId: Long,
        private val region: String
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_profileFragment_to_appointmentDetailsActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        result.putString("region", this.region)
        return result
    }
}

/**
 * This is the same request without the region, sent along its own action id, so the choice between
 * the two factory calls decides which route is taken.
 */
private data class ActionProfileFragmentToAppointmentDetailsActivityLegacy(
    private val appointmentVisitId: Long,
    private val siteId: Long
) : NavDirections {
    override val actionId: Int = ViewIds.action_profileFragment_to_appointmentDetailsActivityLegacy

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
                get() {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        return result
    }
}

    /**
     * The argument may be null and defaults to null; the cast is to a nullable type, so a null is
     * stored as a key with a null value rather than failing.
     */
    private data class ActionProfileFragmentToPerformanceMetricsActivity(
        private val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs? =
                null
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_profileFragment_to_performanceMetricsActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
        val result = Bundle()
        // If PerformanceMetricsScreenArgs is neither Parcelable nor Serializable, no key is put
        // and the bundle comes back empty; the authentication action throws in that case instead.
        if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
            result.putParcelable("performanceMetricsScreenArgs", this.performanceMetricsScreenArgs as
                    Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java))
                {
            result.putSerializable("performanceMetricsScreenArgs",
                    this.performanceMetricsScreenArgs as Serializable?)
        }
        return result
    }
}

    /**
     * This builds the same bundle as the performance metrics action and differs only in the action
     * id it carries.
     */
    private data class ActionProfileFragmentToPerformanceMetricsClassesActivity(
        private val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs? =
                null
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_profileFragment_to_performanceMetricsClassesActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
            result.putParcelable("performanceMetricsScreenArgs", this.performanceMetricsScreenArgs as
                    Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java))
                {
            result.putSerializable("performanceMetricsScreenArgs",
                    this.performanceMetricsScreenArgs as Serializable?)
        }
        return result
    }
}

    /**
     * Packs four values; isEnrollment travels as a boolean beside the two ids and the region.
     */
    private data class ActionProfileFragmentToClassDetailsActivity(
        private val classInstanceId: Long,
        private val siteId: Long,
        private val region: String,
        private val isEnrollment: Boolean
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_profileFragment_to_classDetailsActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
        val result = Bundle()
        result.putLong("classInstanceId", this.classInstanceId)
        result.putLong("siteId", this.siteId)
        result.putString("region", this.region)
        result.putBoolean("isEnrollment", this.isEnrollment)
        return result
    }
}

    /**
     * Each factory wraps its values in the matching private class and hides that class behind
     * NavDirections.
     */
    companion object ActionFactory {
        fun actionToAuthentication(launchMode: AuthenticationActivity.StartMode): NavDirections = ActionProfileFragmentToAuthenticationActivity(launchMode)

        fun actionToAppointmentDetails(
            appointmentVisitId: Long,
            siteId: Long,
            region: String
        ): NavDirections = ActionProfileFragmentToAppointmentDetailsActivity(appointmentVisitId, siteId, region)

        fun actionToAppointmentDetailsLegacy(appointmentVisitId: Long, siteId: Long): NavDirections =
                ActionProfileFragmentToAppointmentDetailsActivityLegacy(appointmentVisitId, siteId)

        /**
         * Callers that only know the ids get the defaults, so isEnrollment stays false unless
         * passed.
         */
        fun actionToClassDetails(
            classInstanceId: Long,
            siteId: Long,
            region: String = "",
            isEnrollment: Boolean = false
        ): NavDirections = ActionProfileFragmentToClassDetailsActivity(classInstanceId, siteId, region, isEnrollment)

        /**
         * The nullable parameter has no default here, so callers must pass null explicitly to send
         * no screen arguments.
         */
        fun actionToPerformanceMetrics(performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?): NavDirections = ActionProfileFragmentToPerformanceMetricsActivity(performanceMetricsScreenArgs)

        fun actionToPerformanceMetricsClasses(performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?): NavDirections = ActionProfileFragmentToPerformanceMetricsClassesActivity(performanceMetricsScreenArgs)
    }
}
