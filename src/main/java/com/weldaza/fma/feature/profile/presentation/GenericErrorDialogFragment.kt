/*
 * Shows an alert in the FitnessBmaTheme with the generic error message and a single OK button,
 * which runs the optional listener given at construction.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.weldaza.akrfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * With a null listener, pressing OK only dismisses the dialog.
 */
class GenericErrorDialogFragment(
    private val listener: DialogInterface.OnClickListener? = null,
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(android.R.string.ok, listener)
            .create()
    }
}
