/*
 * Shows a third-party sign-in failure as a dialog whose title and message come from the navigation
 * arguments. Try again turns the source recorded in those arguments into a provider and title,
 * then navigates back to third-party auth with them. Cancel pops the back stack up to and
 * including the third-party auth screen.
 */
package com.weldaza.fma.feature.login

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.akrfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ThirdPartyAuthErrorDialogFragment: DialogFragment() {

    val navArgs : ThirdPartyAuthErrorDialogFragmentArgs by navArgs()

    /**
     * The context is wrapped in the app theme so the Material dialog is styled consistently,
     * whatever theme the host uses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(
            ContextThemeWrapper(
                requireContext(),
                R.style.FitnessBmaTheme
            )
        ).apply {
            setMessage(navArgs.errorMsg)
            setTitle(navArgs.errorTitle)

            setPositiveButton(R.string.try_again) {_, _ ->
                navigateToAuthError()
            }

            setNegativeButton(R.string.cancel_button) {_, _ ->
                 popToThirdPartyAuth()
            }
        }.create()


    private fun popToThirdPartyAuth(): Boolean {
        // Because inclusive is true, the third-party auth screen is removed as well. The Boolean
        // says whether anything was popped, and the button handler ignores it.
        return findNavController().popBackStack(R.id.thirdPartyAuthFragment, true)
    }

    private fun navigateToAuthError() {
        // fromSource maps the recorded source class to the provider and title that the retry
        // destination needs.
        val thirdPartyAuthErrorArgs =
            ThirdPartyAuthErrorArgs.fromSource(navArgs.sourceClass)
        findNavController().navigate(ThirdPartyAuthErrorDirections
            .thirdPartyAuth(
                thirdPartyAuthErrorArgs.openIdProvider(),
                thirdPartyAuthErrorArgs.title()))
    }
}
