/*
 * Builds the navigation from the third-party sign-in screen to its error dialog, carrying two Int
 * values for the dialog and a Bundle of retry arguments. The companion factory returns it as
 * NavDirections. Each read of arguments assembles a new Bundle from the three stored fields.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import java.io.Serializable

class ThirdPartyAuthDirections private constructor() {
    private data class ThirdPartyAuthToErrorDialogAction(
        val dialogTitle: Int,
        val dialogMessage: Int,
        val retryArgs: Bundle
    ) : NavDirections {
        override val actionId: Int = R.id.action_thirdPartyAuthFragment_to_thirdPartyAuthErrorDialogFragment

        @Suppress("CYCLOMATIC_COMPLEXITY")
        override val arguments: Bundle get() {
            val result = Bundle()
            // dialogTitle and dialogMessage are stored as plain ints with no range check.
            result.putInt("dialogTitle", this.dialogTitle)
            result.putInt("dialogMessage", this.dialogMessage)
            when {
                Parcelable::class.java.isAssignableFrom(Bundle::class.java) ->
                    result.putParcelable("retryArgs", this.retryArgs as Parcelable)
                Serializable::class.java.isAssignableFrom(Bundle::class.java) ->
                    result.putSerializable("retryArgs", this.retryArgs as Serializable)
                else -> throw UnsupportedOperationException(
                    Bundle::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun toString(): String =
            "ActionThirdPartyAuthFragmentToThirdPartyAuthErrorDialogFragment(dialogTitle=$dialogTitle" +
                ", dialogMessage=$dialogMessage, retryArgs=$retryArgs)"
    }

    companion object {
        fun thirdPartyAuthError(
            dialogTitle: Int,
            dialogMessage: Int,
            retryArgs: Bundle
        ): NavDirections = ThirdPartyAuthToErrorDialogAction(dialogTitle, dialogMessage,
            retryArgs)
    }
}
