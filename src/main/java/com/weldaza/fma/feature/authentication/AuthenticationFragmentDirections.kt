/*
 * Provides a typed navigation action from the create-account screen to the login screen. The
 * companion factory wraps the optional email and create-account flag in a private NavDirections
 * data class, whose arguments getter packs them into a new Bundle on each read.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class AuthenticationFragmentDirections {
    private data class ActionCreateAccountFragmentToLoginFragment(
        val userEmail: String? = null,
        val isCreateAccount: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_createAccountFragment_to_loginFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null email is still put under its key, so the receiver finds the key with a
                // null value.
                result.putString("userEmail", userEmail)
                result.putBoolean("isCreateAccount", isCreateAccount)
                return result
            }
    }

    companion object {
        fun actionCreateAccountToLogin(
            userEmail: String? = null,
            isCreateAccount: Boolean = false
        ): NavDirections = ActionCreateAccountFragmentToLoginFragment(
            userEmail = userEmail,
            isCreateAccount = isCreateAccount,
        )
    }
}
