/*
 * Builds the navigation actions that leave the login screen, each a NavDirections pairing an
 * action id from R with an argument Bundle. Callers reach them only through the companion
 * factories. The action types are private data classes, so a caller sees just the NavDirections
 * interface, and two actions with equal fields compare equal. Each read of arguments builds a new
 * Bundle from the stored fields.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

/**
 * The private constructor makes the companion object the only entry point, so no instance of the
 * outer class is created.
 */
class LoginFragmentDirections private constructor() {
    private data class LoginToThirdPartyAuthAction(
        val openIdProvider: OpenIdProvider,
        val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginFragment_to_thirdPartyAuthFragment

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
            // A receiver of this Bundle must use the keys openIdProvider and title to read the
            // values back.
            result.putString("title", this.title)
            return result
        }

        override fun toString(): String =
            "ActionLoginFragmentToThirdPartyAuthFragment(openIdProvider=$openIdProvider, title=$title)"
    }

    private data class LoginToMigrationStepOneAction(val param: MigrationParam) : NavDirections {
        override val actionId: Int = R.id.action_loginFragment_to_migrationStepOneFragment

        @Suppress("CYCLOMATIC_COMPLEXITY")
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(MigrationParam::class.java) ->
                    result.putParcelable("param", this.param as Parcelable)
                Serializable::class.java.isAssignableFrom(MigrationParam::class.java) ->
                    result.putSerializable("param", this.param as Serializable)
                else -> throw UnsupportedOperationException(
                    MigrationParam::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun toString(): String =
            "ActionLoginFragmentToMigrationStepOneFragment(param=$param)"
    }

    companion object {
        fun thirdPartyAuth(openIdProvider: OpenIdProvider, title: String): NavDirections =
            LoginToThirdPartyAuthAction(openIdProvider, title)

        fun migrationStepOne(param: MigrationParam): NavDirections =
            LoginToMigrationStepOneAction(param)

        /**
         * ActionOnlyNavDirections carries only the action id, so this navigation passes no
         * arguments.
         */
        fun createAccountLanding(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_createAccountLandingFragment)
    }
}
