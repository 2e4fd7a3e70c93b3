/*
 * Builds the navigation from migration step two back to the login screen, optionally carrying an
 * email and a create-account flag.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class MigrationStepTwoDirections private constructor() {
    private data class MigrationStepTwoToLoginAction(
        val userEmail: String? = null,
        val isCreateAccount: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_migrationStepTwoFragment_to_loginFragment

        /**
         * Both keys are always written. With the defaults, login() yields userEmail mapped to null
         * and isCreateAccount mapped to false, rather than leaving the keys absent.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("userEmail", this.userEmail)
            result.putBoolean("isCreateAccount", this.isCreateAccount)
            return result
        }

        override fun toString(): String =
            "ActionMigrationStepTwoFragmentToLoginFragment(userEmail=$userEmail, isCreateAccount=$isCreateAccount)"
    }

    companion object {
        fun login(userEmail: String? = null, isCreateAccount: Boolean = false): NavDirections =
            MigrationStepTwoToLoginAction(userEmail, isCreateAccount)
    }
}
