/*
 * Builds the NavDirections objects that the More screen passes to navigation. Each companion
 * factory pairs a fixed action or destination id with the arguments that destination needs.
 * Destinations that take no arguments use ActionOnlyNavDirections, which carries only the id. The
 * three private data classes build a new Bundle each time arguments is read. Their keys
 * ("launchMode", "promoGroup", "region", "url", "source") must match the argument names the
 * receiving destinations read. The private constructor leaves the companion functions as the only
 * way to get directions.
 */
package com.weldaza.fma.feature.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import java.io.Serializable

class MoreFragmentDirections private constructor() {
    /**
     * Carries the start mode for the authentication screen. As a data class, two instances with
     * equal launchMode compare equal.
     */
    private data class ActionMoreFragmentToAuthenticationActivity(
        val launchMode: AuthenticationActivity.StartMode
    ) : NavDirections {
        override val actionId: Int = R.id.action_moreFragment_to_authenticationActivity

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            // The check runs at runtime against StartMode's class object, so the interface
            // StartMode implements picks the Bundle method. Parcelable is checked first, so it
            // wins if both apply. If neither applies, reading arguments throws instead of
            // returning a bundle without launchMode.
            if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                result.putParcelable("launchMode", this.launchMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                result.putSerializable("launchMode", this.launchMode as Serializable)
            } else {
                throw UnsupportedOperationException("${AuthenticationActivity.StartMode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionMoreFragmentToWhatsHotActivity(
        val promoGroup: WapPromoGroupEntity,
        val region: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_moreFragment_to_whatsHotActivity

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            // This uses the same Parcelable-then-Serializable choice as launchMode. The exception
            // is thrown from the arguments getter, so it appears when arguments is read, not when
            // the factory builds the object.
            if (Parcelable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                result.putParcelable("promoGroup", this.promoGroup as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                result.putSerializable("promoGroup", this.promoGroup as Serializable)
            } else {
                throw UnsupportedOperationException("${WapPromoGroupEntity::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }

            // region is stored as a plain string under its own key, whatever the promoGroup branch
            // did.
            result.putString("region", this.region)
            return result
        }
    }

    private data class ActionToWebView(val url: String, val source: String) : NavDirections {
        override val actionId: Int = R.id.action_moreFragment_to_webView

        /**
         * Both strings go into the bundle as given; nothing here checks that url is non-empty or
         * well formed.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("source", this.source)
            return result
        }
    }

    companion object {
        /**
         * Home, account, credits, events and virtual workout pass ids ending in _nav instead of
         * action ids, with no arguments.
         */
        fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.home_nav)

        fun actionToWebView(url: String, source: String): NavDirections = ActionToWebView(url, source)

        fun actionToAccount(): NavDirections = ActionOnlyNavDirections(R.id.profile_nav)

        fun actionToCredits(): NavDirections = ActionOnlyNavDirections(R.id.buy_nav)

        fun actionToFamilyAccounts(): NavDirections = ActionOnlyNavDirections(R.id.action_moreFragment_to_familyAccounts)

        fun actionToEvents(): NavDirections = ActionOnlyNavDirections(R.id.book_nav)

        fun actionToVirtualWorkout(): NavDirections = ActionOnlyNavDirections(R.id.video_nav)


        fun actionMoreFragmentToPerkvilleMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_perkvilleMainFragment)

        fun actionMoreFragmentToBuyActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_buyActivity)

        /**
         * Both parameters are non-null and the object is built at once. The promoGroup type check
         * only runs later, when arguments is read.
         */
        fun actionMoreFragmentToWhatsHotActivity(
            promoGroup: WapPromoGroupEntity,
            region: String
        ): NavDirections =
            ActionMoreFragmentToWhatsHotActivity(
                promoGroup,
                region
            )

        fun actionMoreFragmentToAuthenticationActivity(launchMode: AuthenticationActivity.StartMode): NavDirections =
            ActionMoreFragmentToAuthenticationActivity(
                launchMode
            )

        fun actionMoreFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_settingsFragment)

        fun actionMoreFragmentToContactFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_contactFragment)

        fun actionMoreFragmentToReviewsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_reviewsFragment)

        fun actionMoreFragmentToNotificationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_notificationFragment)

        fun actionMoreFragmentToProfileMemberCardFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_profileMemberCardFragment)
    }
}
