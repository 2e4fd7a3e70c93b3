/*
 * Drives a two-step registration form: the first step checks only the e-mail and asks the view
 * model whether the user already exists, and the second step validates the password, names and
 * country and submits a RegistrationRequest. The next button only signals the view model; its
 * outcome LiveData then routes back into handleStepOne or handleStepTwo. The isStepTwo LiveData
 * enables or disables the e-mail field, and verifyFields reads that enabled state to tell which
 * step it is checking. Field errors go onto the input layouts, other errors go into a single
 * tagged error dialog, and success shows a check-your-email dialog whose dismissal leads to login.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.Keep
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.domain.UserExistsResponse
import com.weldaza.fma.feature.authentication.domain.exception.CreateAccountException
import com.weldaza.fma.feature.authentication.presentation.mapper.toMessage
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.common.view.hideKeyboard
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.mapper.toItems
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import app.binding.RegistrationFormBinding
import dialog.AlertDialogBuilder
import validation.ValidationError
import model.failure.ValidationFailure
import org.koin.androidx.viewmodel.ext.android.viewModel
import request.RegistrationRequest

@Instrumented
@Keep
class CreateAccountFragment : Fragment(R.layout.fragment_create_account), TraceFieldInterface {

    private val viewModel: CreateAccountViewModel by viewModel()
    /**
     * Holds the views only from the end of onViewCreated until onDestroyView; every helper reaches
     * the views through safe calls, so they change nothing while this is null.
     */
    private var binding: RegistrationFormBinding? = null

    /**
     * Accepts the trace handed over through TraceFieldInterface and ignores it.
     */
    override fun _nr_setTrace(trace: Trace?) = Unit

    companion object {
        /**
         * Tag used by showErrorDialog to find and replace the one error dialog it keeps shown.
         */
        const val ERROR_DIALOG_TAG = "create_account_error_dialog"
    }

    /**
     * Runs at the start of every verifyFields call so errors from an earlier attempt don't stay on
     * fields that are now correct.
     */
    private fun clearErrors() {
        binding?.let {
            it.emailLayout.error = null
            it.firstNameLayout.error = null
            it.lastNameLayout.error = null
            it.countryLayout.error = null
        }
    }

    /**
     * Only NewUser moves the form to step two; any other response shows a dialog whose OK button
     * navigates to login, and nothing is shown when the fragment has no activity.
     */
    private fun goNextStep(value: UserExistsResponse) {
        if (value == UserExistsResponse.NewUser) {
            viewModel.proceedToStepTwo()
        } else {
            activity?.let { activity ->
                val locationName = getString(R.string.bma_app_name)
                val message =
                    getString(R.string.create_account_user_already_exists, locationName)
                AlertDialogBuilder(activity)
                    .setTitle(R.string.create_an_account_email_exists_title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        findNavController().navigate(
                            AuthenticationFragmentDirections.actionCreateAccountToLogin(),
                        )
                    }
                    .create()
                    .show()
            }
        }
    }

    private fun handleStepOne() {
        if (verifyFields()) {
            // showLoading is passed as a callback so the view model can toggle the overlay around
            // the existence check.
            viewModel.checkUserExists(getUsernameString(), ::showLoading) {
                when (it) {
                    is Resource.Success -> {
                        goNextStep(it.data)
                    }

                    is Resource.Failure -> {
                        showError(it.error)
                    }
                }
            }
        }
    }

    private fun handleStepTwo() {
        if (verifyFields()) {
            val request = RegistrationRequest(
                username = getUsernameString(),
                password = getPasswordString(),
                firstName = getFirstNameString(),
                lastName = getLastNameString(),
                country = getCountryCodeString(),
            )
            // Each submission creates and observes a new LiveData, tied to the view lifecycle so
            // the result is not delivered after the view is gone.
            viewModel.createAccount(request, ::showLoading).observe(viewLifecycleOwner) { result ->
                if (result is Resource.Success) {
                    createAccountSuccess()
                } else if (result is Resource.Failure) {
                    handleCreateAccountError(result.error)
                }
            }
        }
    }

    /**
     * The dismiss listener is a lambda set in code, so a dialog that the fragment manager
     * recreates does not have it; both onViewCreated and createAccountSuccess set it again.
     */
    private fun reattachSuccessDialogListener(dialog: CheckYourEmailDialogFragment?) {
        dialog?.setOnDismiss {
            findNavController().navigate(
                AuthenticationFragmentDirections.actionCreateAccountToLogin(),
            )
        }
    }

    private fun createAccountSuccess() {
        val email = binding?.email?.text.toString()
        // Reuses a success dialog already held under this tag before building a new one with the
        // entered e-mail.
        val dialog = (
            childFragmentManager.findFragmentByTag("CheckYourEmailDialog")
                as? CheckYourEmailDialogFragment
            ) ?: CheckYourEmailDialogFragment.newInstance(email)
        reattachSuccessDialogListener(dialog)
        dialog.show(childFragmentManager, "CheckYourEmailDialog")
    }

    private fun handleCreateAccountError(error: Throwable) {
        // Only a ValidationFailure inside a CreateAccountException is spread onto the form fields;
        // every other error goes to the error dialog.
        if (error is CreateAccountException && error.failure is ValidationFailure) {
            val failure = (error.failure as ValidationFailure)
            failure.errors.forEach(::handleValidationError)
        } else {
            showError(error)
        }
    }

    /**
     * Maps each error to the field it concerns; InvalidWithMessage has no field and is shown as a
     * dialog, and any other value leaves the form unchanged.
     */
    private fun handleValidationError(error: ValidationError) {
        binding?.let { binding ->
            if (error == ValidationError.LastNameError) {
                binding.lastNameLayout.error = error.toMessage(binding.lastNameLayout.context)
            } else if (error == ValidationError.FirstNameError) {
                binding.firstNameLayout.error = error.toMessage(binding.firstNameLayout.context)
            } else if (error == ValidationError.CountryMissing ||
                error == ValidationError.CountryError
            ) {
                binding.countryLayout.error = error.toMessage(binding.countryLayout.context)
            } else if (error is ValidationError.InvalidWithMessage) {
                val message = error.toMessage(binding.lastNameLayout.context)
                showError(ApplicationException(message))
            }
        }
    }

    private fun verifyFields(): Boolean {
        var isValid = false
        binding?.let { binding ->
            clearErrors()
            // While the e-mail field is enabled only the e-mail is checked (first step).
            if (binding.email.isEnabled) {
                val error = viewModel.validateUsername(getUsernameString())
                if (error != null) {
                    binding.emailLayout.error = error.toMessage(binding.email.context)
                } else {
                    isValid = true
                }
            } else {
                // The password view's own validate runs before the other checks and outside the &&
                // below, so its error is shown even when other fields also fail.
                val passwordValid = binding.passwordView.validate()
                val errors = viewModel.validateFields(
                    getPasswordString(),
                    getFirstNameString(),
                    getLastNameString(),
                    getCountryCodeString(),
                )

                errors.forEach(::handleValidationError)
                // Step two is valid only when the view model returns no errors and the password
                // view passes.
                isValid = errors.isEmpty() && passwordValid
            }
        }

        return isValid
    }

    private fun getCountryCodeString(): String? {
        // Returns null while the country list has not loaded successfully or when the typed name
        // matches no entry; the match ignores case, so "france" finds an entry named "France" and
        // returns its code.
        val countries = (viewModel.countries().value as? Resource.Success)?.data ?: return null
        val countryName = binding?.country?.text.toString()
        return countries.find { it.name.equals(countryName, true) }?.code
    }

    private fun getUsernameString(): String {
        return binding?.email?.text.toString().trim { it <= ' ' }
    }

    private fun getFirstNameString(): String {
        return binding?.firstName?.text.toString().trim { it <= ' ' }
    }

    private fun getLastNameString(): String {
        return binding?.lastName?.text.toString().trim { it <= ' ' }
    }

    private fun getPasswordString(): String {
        // The password is returned untrimmed, so spaces at either end count.
        return binding?.passwordView?.getPasswordText().toString()
    }

    private fun showLoading(isLoading: Boolean) {
        binding?.loadingOverlay?.container?.visibility = when (isLoading) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RegistrationFormBinding.bind(view)
        binding.appToolbar.toolbar.apply {
            title = getString(R.string.create_account)
            setupToolbar(this@apply, findNavController(), activity)
        }

        // IME Next on the e-mail field clicks the next button only for non-empty text and an
        // enabled button; returning false lets the normal editor action run as well.
        binding.email.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT &&
                view.text.isNotEmpty() &&
                binding.nextButton.isEnabled
            ) {
                binding.nextButton.performClick()
            }
            false
        }

        binding.firstName.addTextChangedListener(FirstNameWatcher(binding))

        binding.lastName.addTextChangedListener(LastNameWatcher(binding))

        binding.country.addTextChangedListener(CountryWatcher(binding))

        // The country field is picked from a drop-down, so tapping it hides the keyboard and
        // clears its old error.
        binding.country.setOnClickListener {
            binding.countryLayout.error = null
            it.hideKeyboard()
        }
        binding.countryLayout.setEndIconOnClickListener {
            it.hideKeyboard()
            binding.country.showDropDown()
        }

        // Next on the last name opens the country drop-down instead of typing focus; returning
        // true consumes the action.
        binding.lastName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.lastName.hideKeyboard()
                binding.lastName.clearFocus()
                binding.country.showDropDown()
                true
            } else {
                false
            }
        }

        // The overlay stays up until the country list arrives; if loading fails the screen pops
        // back, since no country code could be resolved.
        showLoading(true)
        viewModel.countries().observe(viewLifecycleOwner) { result ->
            showLoading(false)
            if (result is Resource.Success) {
                // A new adapter is built for each successful emission, serving as both the item
                // source and the validator of the country field.
                val autocompleteAdapter by lazy(LazyThreadSafetyMode.NONE) {
                    NoFilterAutoCompleteAdapter(
                        this,
                        R.layout.autocomplete_row,
                        0,
                        arrayListOf(),
                    )
                }

                binding.country.setAdapter(autocompleteAdapter)
                binding.country.setValidator(autocompleteAdapter)
                autocompleteAdapter.setItems(result.data.toItems())
                // When the view model picks a default country from the list, its text is placed in
                // the field.
                viewModel.defaultCountry(result.data)?.let {
                    binding.country.setText(it.toString(), true)
                }
            } else if (result is Resource.Failure) {
                findNavController().popBackStack()
            }
        }

        // The view model decides from the next-button press which step handler runs.
        viewModel.outcome().observe(viewLifecycleOwner) { outcome ->
            when (outcome) {
                is CreateCountryOutcome.CreateAccount -> {
                    handleStepOne()
                }

                is CreateCountryOutcome.SubmitCreateAccount -> {
                    handleStepTwo()
                }
            }
        }
        binding.nextButton.setOnClickListener { viewModel.next() }
        // Step two locks the e-mail field, shows the account fields and relabels the button as
        // create account.
        viewModel.isStepTwo().observe(viewLifecycleOwner) { stepTwo ->
            binding.email.isEnabled = !stepTwo
            binding.accountFieldsGroup.isVisible = stepTwo
            binding.nextButton.setText(if (stepTwo) R.string.create_account else R.string.next)
        }
        // Reattaches the login navigation to a success dialog restored with the fragment.
        val dialog = childFragmentManager.findFragmentByTag(
            "CheckYourEmailDialog",
        ) as? CheckYourEmailDialogFragment
        reattachSuccessDialogListener(dialog)
        // Stored last, so the helpers see the binding only once all listeners and observers are
        // set up.
        this.binding = binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed, while the fragment itself may live
        // on.
        binding = null
    }

    /**
     * NoNetworkException gets the network dialog; every other error gets the generic one.
     */
    private fun showError(error: Throwable) {
        when (error) {
            is NoNetworkException -> {
                showErrorDialog(NetworkErrorDialogFragment())
            }

            else -> {
                showErrorDialog(GenericErrorDialogFragment())
            }
        }
    }

    private fun showErrorDialog(errorDialog: DialogFragment) {
        (childFragmentManager.findFragmentByTag(ERROR_DIALOG_TAG) as DialogFragment?)?.dismiss()
        errorDialog.show(childFragmentManager, ERROR_DIALOG_TAG)
    }
}
