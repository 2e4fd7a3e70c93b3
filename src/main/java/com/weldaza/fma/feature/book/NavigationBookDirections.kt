/*
 * Builds NavDirections for the three navigation actions that leave the book screen, each pairing
 * an action id from R with an argument Bundle. Callers go through the Factory companion only,
 * whose functions wrap their parameters in a private data class and hand it back typed as
 * NavDirections. The Bundle is rebuilt from the stored fields on every read of arguments, so reads
 * share no state.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.SessionType
import java.io.Serializable

/**
 * The private constructor leaves the class as a holder for Factory; nothing here creates an
 * instance of it.
 */
@StabilityInferred(parameters = 0)
class NavigationBookDirections private constructor() {
    /**
     * Being a data class, two directions with equal schedule and flag compare equal and hash
     * alike.
     */
    private data class ActionNavigationBookToScheduleEnrollmentDetail(
        val classSchedule: ClassSchedule,
        val autoSignUp: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationBook_to_scheduleEnrollmentDetail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test runs on the declared class ClassSchedule, not on the runtime object, so
                // every instance takes the same branch; Parcelable is tried first, so a type
                // implementing both interfaces is stored with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
                    result.putParcelable("classSchedule", this.classSchedule as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
                    result.putSerializable("classSchedule", this.classSchedule as Serializable)
                } else {
                    // Reached only when ClassSchedule is neither Parcelable nor Serializable, and
                    // then on every read of arguments rather than when the direction is
                    // constructed.
                    throw UnsupportedOperationException(
                        ClassSchedule::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                result.putBoolean("autoSignUp", this.autoSignUp)
                return result
            }
    }

    private data class ActionNavigationBookToAppointmentBookableItemsFragment(
        val sessionType: SessionType,
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationBook_to_appointmentBookableItemsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Same class-level test as for classSchedule; the sessionType key is the only
                // entry this Bundle ever holds.
                if (Parcelable::class.java.isAssignableFrom(SessionType::class.java)) {
                    result.putParcelable("sessionType", this.sessionType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SessionType::class.java)) {
                    result.putSerializable("sessionType", this.sessionType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SessionType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                return result
            }
    }

    private data class ActionNavigationBookToClassDetail(
        val classInstanceId: Long,
        val siteId: Long,
        val region: String,
        val isEnrollment: Boolean,
        val isModal: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationBook_to_classDetail

        /**
         * Each field goes in under a key equal to its property name; a Bundle is keyed, so putting
         * region before siteId has no effect on the result.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("classInstanceId", this.classInstanceId)
                result.putString("region", this.region)
                result.putLong("siteId", this.siteId)
                result.putBoolean("isEnrollment", this.isEnrollment)
                result.putBoolean("isModal", this.isModal)
                return result
            }
    }

    companion object Factory {
        /**
         * Returns the private class typed as NavDirections, so callers see only actionId and
         * arguments, not the stored fields.
         */
        fun toScheduleEnrollmentDetail(classSchedule: ClassSchedule, autoSignUp: Boolean): NavDirections =
            ActionNavigationBookToScheduleEnrollmentDetail(classSchedule, autoSignUp)

        fun toAppointmentBookableItems(sessionType: SessionType): NavDirections =
            ActionNavigationBookToAppointmentBookableItemsFragment(sessionType)

        fun toClassDetail(
            classInstanceId: Long,
            siteId: Long,
            region: String,
            isEnrollment: Boolean,
            isModal: Boolean,
        ): NavDirections =
            ActionNavigationBookToClassDetail(
                classInstanceId,
                siteId,
                region,
                isEnrollment,
                isModal,
            )
    }
}
