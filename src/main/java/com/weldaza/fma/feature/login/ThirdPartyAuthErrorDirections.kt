/*
 * Builds the navigation from the third-party sign-in error dialog back to the sign-in screen. It
 * uses the same two arguments, openIdProvider and title, that the login screen passes when it
 * first opens that screen. Both routes write the same keys in the same way, so the Bundles they
 * produce have the same shape.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

class ThirdPartyAuthErrorDirections private constructor() {
    private data class ThirdPartyAuthErrorToThirdPartyAuthAction(
        val openIdProvider: OpenIdProvider,
        val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_thirdPartyAuthErrorDialogFragment_to_thirdPartyAuthFragment

        @Suppress("CYCLOMATIC_COMPLEXITY")
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(OpenIdProvider::class.java) ->
                    result.putParcelable("openIdProvider", openIdProvider as Parcelable)
                Serializable::class.java.isAssignableFrom(OpenIdProvider::class.java) ->
                    result.putSerializable("openIdProvider", openIdProvider as Serializable)
                else -> throw UnsupportedOperationException(
                    OpenIdProvider::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putString("title", this.title)
            return result
        }

        /**
         * Names the action rather than the private class, so logs show which navigation was built
         * and with what values.
         */
        override fun toString(): String =
            "ActionThirdPartyAuthErrorDialogFragmentToThirdPartyAuthFragment(openIdProvider=$openIdProvider, title=$title)"
    }

    companion object {
        fun thirdPartyAuth(openIdProvider: OpenIdProvider, title: String): NavDirections =
            ThirdPartyAuthErrorToThirdPartyAuthAction(openIdProvider, title)
    }
}
