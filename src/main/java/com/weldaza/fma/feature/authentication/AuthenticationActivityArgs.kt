/*
 * Moves the authentication start mode in and out of a Bundle under the key launchMode, as a
 * Serializable enum.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** What [AuthenticationActivity] opens with: sign in or create an account. */
data class AuthenticationActivityArgs(val startMode: AuthenticationActivity.StartMode) : NavArgs {
    fun toBundle(): Bundle = bundleOf("launchMode" to startMode)

    companion object {
        // A bundle that lacks launchMode, or holds another type there, makes this throw
        // IllegalArgumentException instead of choosing a mode.
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthenticationActivityArgs =
            AuthenticationActivityArgs(
                (bundle.getSerializable("launchMode") as? AuthenticationActivity.StartMode)
                    ?: throw IllegalArgumentException("Required argument \"launchMode\" is missing")
            )
    }
}
