/*
 * Shows a dialog with the email address given to newInstance and reports when the user leaves it.
 * The email goes through the fragment arguments under a private key and is read back when the view
 * is created; an optional callback set with setOnDismiss runs after the OK button dismisses the
 * dialog or after the dialog is cancelled.
 */
package com.weldaza.fma.feature.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.binding.UserEmailDialogBinding
import com.weldaza.akrfitness.R

class CheckYourEmailDialogFragment : DialogFragment(R.layout.dialog_check_your_email) {
    companion object {
        fun newInstance(email: String): CheckYourEmailDialogFragment {
            return CheckYourEmailDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        EMAIL_KEY,
                        email
                    )
                }
            }
        }

        private const val EMAIL_KEY = "email_key"
    }

    /**
     * Kept only in this field, not in the arguments, so it is null again after the fragment is
     * recreated.
     */
    private var onDismiss: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = UserEmailDialogBinding.bind(view)
        binding.userEmailAddress.text = arguments?.getString(EMAIL_KEY)
        binding.okButton.setOnClickListener {
            dismiss()
            onDismiss?.invoke()
        }
    }

    fun setOnDismiss(listener: (() -> Unit)?) {
        onDismiss = listener
    }

    /**
     * Cancelling with back or an outside touch skips the OK handler, so the callback is run here
     * as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismiss?.invoke()
    }
}
