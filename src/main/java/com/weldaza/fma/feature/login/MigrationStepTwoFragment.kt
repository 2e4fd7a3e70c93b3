/*
 * Second step of an account migration form. The screen shows an email field, prefilled from the
 * navigation arguments, and a password field. When Done is tapped it validates both and sends a
 * MigrationRequest to the view model; the request combines the typed email and password with the
 * first user's name and country. The LiveData it gets back is observed with a
 * MigrationResultObserver that is given this fragment, and the internal helpers here are visible
 * to that observer within the module. binding is set at the end of onViewCreated and cleared in
 * onDestroyView, so every helper reaches views through null-safe calls.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.EmailPasswordBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.CheckYourEmailDialogFragment
import com.weldaza.fma.feature.authentication.presentation.mapper.toMessage
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.common.view.setOnSafeClick
import migration.MigrationRequest
import validation.ValidationError
import org.koin.androidx.viewmodel.ext.android.viewModel

class MigrationStepTwoFragment : Fragment(R.layout.fragment_migration_step_two) {

    internal val viewModel: MigrationStepTwoViewModel by viewModel()
    val navArgs: MigrationStepTwoFragmentArgs by navArgs()
    /**
     * Nullable so the fragment does not keep the view hierarchy after onDestroyView.
     */
    internal var binding: EmailPasswordBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EmailPasswordBinding.bind(view)
        binding.appToolbar.toolbar.setupToolbar(findNavController())
        // The prefilled email stays editable, and the text watcher below clears any email error
        // once the text changes.
        binding.email.setText(navArgs.firstUserInfo.email)

        binding.doneButton.setOnSafeClick {
            // The loading overlay appears only after validation passes. Each valid tap attaches a
            // new observer bound to the view lifecycle, so it stops receiving results once the
            // view is destroyed.
            if (validateForm()) {
                showLoading(true)
                viewModel.migrate(buildMigrationRequest()).observe(viewLifecycleOwner, MigrationResultObserver(this))
            }
        }

        binding.email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onEmailChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The field is assigned only after setup finishes; until then the setup code uses the
        // local binding, so it never depends on the nullable field.
        this.binding = binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    internal fun openConfirmationDialog() {
        // The dialog is given the email as it reads when the dialog opens. On dismiss, the email
        // field is read again and passed as userEmail to the login destination.
        CheckYourEmailDialogFragment.newInstance(binding?.email?.text.toString())
            .apply {
                setOnDismiss {
                    this@MigrationStepTwoFragment.findNavController().navigate(MigrationStepTwoDirections.login(
                        userEmail = this@MigrationStepTwoFragment.binding?.email?.text.toString()
                    ))
                }
            }.show(childFragmentManager, TAG)
    }

    internal fun onEmailChanged() {
        clearEmailError()
    }

    private fun clearEmailError() {
        binding?.emailContainer?.error = null
    }

    internal fun showLoading(isShowing: Boolean) {
        binding?.loadingOverlay?.container?.isVisible = isShowing
    }

    internal fun showGenericError() {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.generic_error_message_header)
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show()
    }

    /**
     * Only the email and password come from the views. First name, last name and country come from
     * the navigation arguments.
     */
    internal fun buildMigrationRequest() =
        MigrationRequest(
            email = binding?.email?.text.toString(),
            password = binding?.passwordView?.getPasswordText().toString(),
            firstName = navArgs.firstUserInfo.firstName,
            lastName = navArgs.firstUserInfo.lastName,
            countryId = navArgs.firstUserInfo.countryCode
        )

    /** @return true if all fields validate successfully */
    internal fun validateForm(): Boolean {
        var isValid = true
        clearEmailError()
        // The password view validates itself on every call, even when the email is wrong. A
        // missing binding makes this false.
        val passwordValid = binding?.passwordView?.validate() == true

        val errors = viewModel.validate(
            email = binding?.email?.text.toString(),
            password = binding?.passwordView?.getPasswordText().toString()
        )

        // A failure from either source makes the form invalid, but only the view-model errors are
        // shown here. For example, a valid email with a rejected password gives an empty error
        // list, no email error, and a result of false.
        if (errors.isNotEmpty() || !passwordValid) {
            errors.forEach {
                handleValidationError(it)
            }
            isValid = false
        }

        return isValid
    }

    private fun handleValidationError(error: ValidationError) {
        // Get the current context
        val context = context ?: return
        // Only the two email error types are shown, both on the email container. Any other
        // ValidationError is left unshown, and nothing is shown when there is no context.
        if (error is ValidationError.EmailInvalid) {
            binding?.emailContainer?.error =
                error.toMessage(context)
        } else if (error is ValidationError.EmailMissing) {
            binding?.emailContainer?.error =
                error.toMessage(context)
        }
    }

    companion object {
        /** Tag used when showing DialogFragments */
        private val TAG: String = MigrationStepTwoFragment::class.java.name
    }
}
