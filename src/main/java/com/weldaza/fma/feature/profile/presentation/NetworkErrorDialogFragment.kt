/*
 * Shows an error dialog whose message depends on connectivity: a network-unavailable text when no
 * connection is found, otherwise a generic error text. An optional retry button shares the
 * caller's click listener.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.weldaza.akrfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import network.NetworkUtils

class NetworkErrorDialogFragment(
    private val listener: DialogInterface.OnClickListener? = null,
    private val withRetry: Boolean = false,
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Connectivity is checked each time the dialog is built, so a recreated dialog may show a
        // different message.
        val message = if (!NetworkUtils.isNetworkAvailable(context)) {
            R.string.generic_error_message_network_unavailable
        } else {
            R.string.generic_error_message
        }

        val dialogBuilder = MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)

        if (withRetry) {
            // Both buttons share one listener, which tells them apart by its which argument:
            // BUTTON_POSITIVE for OK and BUTTON_NEGATIVE for retry.
            dialogBuilder.setNegativeButton(R.string.retry, listener)
        }

        return dialogBuilder.create()
    }
}
