/*
 * Shows an alert in the FitnessBmaTheme whose message comes from its navigation arguments, with an
 * OK button that only dismisses it.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.weldaza.akrfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class InfoDialogFragment : DialogFragment() {

    /**
     * The arguments are read lazily from the fragment's arguments, so they must be set before
     * onCreateDialog runs or the lookup throws.
     */
    private val args: InfoDialogFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(args.message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
