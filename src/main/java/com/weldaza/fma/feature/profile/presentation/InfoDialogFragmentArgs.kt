/*
 * Carries the dialog's message through a Bundle under the key "message".
 */
package com.weldaza.fma.feature.profile.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of [InfoDialogFragment]: the message it shows. */
data class InfoDialogFragmentArgs(val message: String) : NavArgs {
    fun toBundle() = Bundle().apply { putString("message", message) }

    companion object {
        /**
         * Throws IllegalArgumentException when the bundle has no "message", instead of building
         * arguments with a null text.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = InfoDialogFragmentArgs(
            requireNotNull(bundle.getString("message")) { "Argument \"message\" is missing" }
        )
    }
}
