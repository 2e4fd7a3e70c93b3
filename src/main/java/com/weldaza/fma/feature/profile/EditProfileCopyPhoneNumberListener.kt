/*
 * Copies the location's phone number to the clipboard when a view is clicked, then confirms with a
 * short toast.
 */
package com.weldaza.fma.feature.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.CallLocationState

internal class EditProfileCopyPhoneNumberListener(
    private val presentation: CallLocationState,
) : (View) -> Unit {

    override operator fun invoke(v: View) {
        val clipboard = ContextCompat.getSystemService(v.context, ClipboardManager::class.java)
        // Nothing is copied when no clipboard service is found. The cast needs an available call
        // location, whose phone number becomes an unlabelled plain-text clip.
        clipboard?.setPrimaryClip(
            ClipData.newPlainText(
                /* label = */ null,
                (presentation as CallLocationState.AvailableCallLocation).phoneNumber
            )
        )

        Toast.makeText(
            v.context,
            R.string.phone_number_copied_to_clipboard,
            Toast.LENGTH_SHORT
        ).show()
    }
}
