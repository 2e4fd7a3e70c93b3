/*
 * Creates the NavDirections for each navigation action that leaves the home destination, ready to
 * hand to a NavController. Each private direction class pairs one fixed action id with the values
 * it carries, and packs those values into a Bundle under fixed keys whenever arguments is read.
 * Its equals, hashCode and toString use the same values. The outer class has a private constructor
 * and every direction class is private, so the companion's functions are the only way to obtain
 * these objects. The actionTo functions forward to the plainly named builders, sometimes leaving
 * their defaults in place.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; the class only holds the direction
 * classes and the companion factory.
 */
@StabilityInferred(parameters = 0)
class NavigationHomeDirections private constructor() {
    /**
     * Carries a visit id, a site id and a region to the appointment details action; all three are
     * required and non-null.
     */
    private class AppointmentDetailsDirections(
        private val appointmentVisitId: Long,
        private val siteId: Long,
        private val region: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_appointmentDetailsActivity

        /**
         * A new Bundle is built on every read, so a caller that edits the returned bundle does not
         * change what the next read returns.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                result.putString("region", this.region)
                return result
            }

        /**
         * Field-by-field comparison makes two separately built directions equal when all three
         * values match; region is compared by string content, not identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AppointmentDetailsDirections) {
                return false
            }
            if (this.appointmentVisitId != other.appointmentVisitId) {
                return false
            }
            if (this.siteId != other.siteId) {
                return false
            }
            if (this.region != other.region) {
                return false
            }
            return true
        }

        /**
         * Combines the fields with the usual 31 multiplier so that equal objects hash alike. For a
         * small non-negative Long the hash is the value itself, so visit id 1 and site id 2 give
         * 31*1+2 = 33, then 33*31 = 1023 plus the region's hash, with Int overflow wrapping
         * silently.
         */
        override fun hashCode(): Int {
            var result = this.appointmentVisitId.hashCode()
            result = 31 * result + this.siteId.hashCode()
            result = 31 * result + this.region.hashCode()
            return result
        }

        /**
         * Prints the action's name rather than the class name, so logs show which navigation
         * action was built.
         */
        override fun toString(): String =
                "ActionNavigationHomeToAppointmentDetailsActivity" +
                        "(appointmentVisitId=${this.appointmentVisitId}, siteId=${this.siteId}, region=${this.region})"
    }

    /**
     * Same as the appointment details direction minus the region, and bound to a different action
     * id; a legacy and a current direction are never equal, even with the same ids.
     */
    private class LegacyAppointmentDetailsDirections(
        private val appointmentVisitId: Long,
        private val siteId: Long
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_appointmentDetailsActivityLegacy

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LegacyAppointmentDetailsDirections) {
                return false
            }
            if (this.appointmentVisitId != other.appointmentVisitId) {
                return false
            }
            if (this.siteId != other.siteId) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = this.appointmentVisitId.hashCode()
            result = 31 * result + this.siteId.hashCode()
            return result
        }

        override fun toString(): String =
                "ActionNavigationHomeToAppointmentDetailsActivityLegacy" +
                        "(appointmentVisitId=${this.appointmentVisitId}, siteId=${this.siteId})"
    }

    /**
     * Carries a StartMode as its only argument to the authentication action.
     */
    private class AuthenticationDirections(
        private val launchMode: StartMode
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_authenticationActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check runs on the StartMode class rather than on the instance, so the same
                // branch is taken on every call. An enum type lands in the Serializable branch
                // because every Java enum is Serializable.
                if (Parcelable::class.java.isAssignableFrom(StartMode::class.java)) {
                    result.putParcelable("launchMode", this.launchMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(StartMode::class.java)) {
                    result.putSerializable("launchMode", this.launchMode as Serializable)
                } else {
                    // The exception is raised when arguments is read, not when the direction is
                    // built, so an unsupported type only shows up at navigation time.
                    throw UnsupportedOperationException(StartMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AuthenticationDirections) {
                return false
            }
            if (this.launchMode != other.launchMode) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = this.launchMode.hashCode()
            return result
        }

        override fun toString(): String = "ActionNavigationHomeToAuthenticationActivity(launchMode=${this.launchMode})"
    }

    /**
     * Carries a class instance id, site id, region and enrollment flag to the class details
     * action.
     */
    private class ClassDetailsDirections(
        private val classInstanceId: Long,
        private val siteId: Long,
        private val region: String,
        private val isEnrollment: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_classDetailsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("classInstanceId", this.classInstanceId)
                result.putLong("siteId", this.siteId)
                result.putString("region", this.region)
                result.putBoolean("isEnrollment", this.isEnrollment)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ClassDetailsDirections) {
                return false
            }
            if (this.classInstanceId != other.classInstanceId) {
                return false
            }
            if (this.siteId != other.siteId) {
                return false
            }
            if (this.region != other.region) {
                return false
            }
            if (this.isEnrollment != other.isEnrollment) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = this.classInstanceId.hashCode()
            result = 31 * result + this.siteId.hashCode()
            result = 31 * result + this.region.hashCode()
            // A Boolean adds 1 or 0. With class id 5 and site id 7 the running value is 31*5+7 =
            // 162, then 162*31 plus the region's hash, then that result times 31, plus 1 when
            // isEnrollment is true.
            result = 31 * result + (if (this.isEnrollment) 1 else 0)
            return result
        }

        override fun toString(): String =
                "ActionNavigationHomeToClassDetailsActivity" +
                        "(classInstanceId=${this.classInstanceId}, siteId=${this.siteId}, region=${this.region}, " +
                        "isEnrollment=${this.isEnrollment})"
    }

    /**
     * The args are optional and default to null, so a direction built with null is still valid.
     */
    private class PerformanceMetricsDirections(
        private val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_performanceMetricsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Unlike the other type checks there is no else branch: if the args type were
                // neither Parcelable nor Serializable, the bundle would come back with no entry
                // for this key. A null value is written as a null entry under the key.
                if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
                    result.putParcelable("performanceMetricsScreenArgs", this.performanceMetricsScreenArgs as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
                    result.putSerializable("performanceMetricsScreenArgs", this.performanceMetricsScreenArgs as Serializable?)
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PerformanceMetricsDirections) {
                return false
            }
            if (this.performanceMetricsScreenArgs != other.performanceMetricsScreenArgs) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // A null args value hashes to 0, which matches equals, where two null args compare
            // equal.
            var result = performanceMetricsScreenArgs?.hashCode() ?: 0
            return result
        }

        override fun toString(): String =
                "ActionNavigationHomeToPerformanceMetricsActivity" +
                        "(performanceMetricsScreenArgs=${this.performanceMetricsScreenArgs})"
    }

    private class QuickPickerDirections(
        private val resultListenerKey: String?,
        private val region: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_quickPickerDialogFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // putString accepts null, so a null resultListenerKey is stored as a null entry
                // rather than left out.
                result.putString("resultListenerKey", this.resultListenerKey)
                result.putString("region", this.region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is QuickPickerDirections) {
                return false
            }
            if (this.resultListenerKey != other.resultListenerKey) {
                return false
            }
            if (this.region != other.region) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // On a nullable String this calls Kotlin's Any?.hashCode extension, which returns 0
            // for null, so a null key does not throw.
            var result = this.resultListenerKey.hashCode()
            result = 31 * result + this.region.hashCode()
            return result
        }

        override fun toString(): String =
                "ActionNavigationHomeToQuickPickerDialogFragment" +
                        "(resultListenerKey=${this.resultListenerKey}, region=${this.region})"
    }

    private class VideoDetailsDirections(
        private val videoId: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_videoDetailsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The bundle key is video_id, not the property name shown by toString.
                result.putString("video_id", this.videoId)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is VideoDetailsDirections) {
                return false
            }
            if (this.videoId != other.videoId) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = videoId?.hashCode() ?: 0
            return result
        }

        override fun toString(): String = "ActionNavigationHomeToVideoDetailsActivity(videoId=${this.videoId})"
    }

    /**
     * Carries a promo group entity and a region to the WhatsHot action.
     */
    private class WhatsHotDirections(
        private val promoGroup: WapPromoGroupEntity,
        private val region: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigationHome_to_whatsHotActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Uses the same class-level Parcelable or Serializable choice as the
                // authentication direction. promoGroup is written before region, and if the type
                // check fails the exception means the caller gets no bundle at all.
                if (Parcelable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putParcelable("promoGroup", this.promoGroup as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putSerializable("promoGroup", this.promoGroup as Serializable)
                } else {
                    throw UnsupportedOperationException(WapPromoGroupEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("region", this.region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is WhatsHotDirections) {
                return false
            }
            if (this.promoGroup != other.promoGroup) {
                return false
            }
            if (this.region != other.region) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = this.promoGroup.hashCode()
            result = 31 * result + this.region.hashCode()
            return result
        }

        override fun toString(): String = "ActionNavigationHomeToWhatsHotActivity(promoGroup=${this.promoGroup}, region=${this.region})"
    }

    // Builds the navigation actions that start from the home destination.
    companion object DirectionsFactory {
        /**
         * The builders below wrap their arguments without checking them.
         */
        fun appointmentDetails(
            appointmentVisitId: Long,
            siteId: Long,
            region: String
        ): NavDirections = AppointmentDetailsDirections(appointmentVisitId, siteId, region)

        fun legacyAppointmentDetails(appointmentVisitId: Long, siteId: Long): NavDirections =
                LegacyAppointmentDetailsDirections(appointmentVisitId, siteId)

        fun authentication(launchMode: StartMode): NavDirections = AuthenticationDirections(launchMode)

        /**
         * The parameter names differ from the bundle keys: classId is stored as classInstanceId,
         * locationId as siteId and source as region. Because source and isEnrollment have
         * defaults, calls with two arguments still produce all four keys.
         */
        fun classDetails(
            classId: Long,
            locationId: Long,
            source: String = "",
            isEnrollment: Boolean = false
        ): NavDirections = ClassDetailsDirections(classId, locationId, source, isEnrollment)

        /**
         * ActionOnlyNavDirections carries only the action id and no arguments.
         */
        fun initLocation(): NavDirections =
                ActionOnlyNavDirections(R.id.action_navigationHome_to_initLocationActivity)

        fun performanceMetrics(performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?): NavDirections =
                PerformanceMetricsDirections(performanceMetricsScreenArgs)

        fun quickPicker(resultListenerKey: String?, region: String): NavDirections =
                QuickPickerDirections(resultListenerKey, region)

        fun videoDetails(videoId: String?): NavDirections = VideoDetailsDirections(videoId)

        /**
         * Uses the same argument-free form, for the video_nav action id.
         */
        fun videoNav(): NavDirections = ActionOnlyNavDirections(R.id.action_navigationHome_to_video_nav)

        fun whatsHot(promoGroup: WapPromoGroupEntity, region: String): NavDirections =
                WhatsHotDirections(promoGroup, region)

        // The forms HomeFragment calls.
        fun actionToAuthentication(launchMode: StartMode): NavDirections = authentication(launchMode)

        /**
         * Leaves isEnrollment at its default of false, so the result equals actionToFlaggedDetails
         * called with false.
         */
        fun actionToDetails(classId: Long, locationId: Long, source: String): NavDirections =
                classDetails(classId, locationId, source)

        fun actionToFlaggedDetails(classId: Long, locationId: Long, source: String, isEnrollment: Boolean): NavDirections =
                classDetails(classId, locationId, source, isEnrollment)

        /**
         * Reaches the current appointment details action with a region; actionToLegacyDetails
         * below reaches the legacy one without a region.
         */
        fun actionToGatedDetails(appointmentVisitId: Long, siteId: Long, region: String): NavDirections =
                appointmentDetails(appointmentVisitId, siteId, region)

        fun actionToLegacyDetails(appointmentVisitId: Long, siteId: Long): NavDirections =
                legacyAppointmentDetails(appointmentVisitId, siteId)

        fun actionToPerformanceMetrics(args: PerformanceMetricsScreenArgs?): NavDirections = performanceMetrics(args)

        /**
         * Forwards to videoNav, which takes no arguments.
         */
        fun actionToDestination(): NavDirections = videoNav()

        /**
         * Requires a non-null videoId, even though videoDetails itself accepts null.
         */
        fun actionToLink(videoId: String): NavDirections = videoDetails(videoId)

        fun actionToPromoGroup(promoGroup: WapPromoGroupEntity, region: String): NavDirections = whatsHot(promoGroup, region)

        fun actionToQuickPicker(resultListenerKey: String?, region: String): NavDirections =
                quickPicker(resultListenerKey, region)
    }
}
