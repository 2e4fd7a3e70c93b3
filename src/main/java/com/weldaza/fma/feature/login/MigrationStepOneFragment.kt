/*
 * Shows the first step of a migration form, prefilled from the navigation argument's names and
 * country code. It observes the view model's country list, fills the country dropdown from it and
 * preselects the country whose code matches the argument. Edits clear the matching field error,
 * and the next button validates through the view model before navigating to step two with a new
 * MigrationParam. The view binding is kept in a field from the end of onViewCreated until
 * onDestroyView, and helpers that read it use safe calls.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.presentation.mapper.toDisplayName
import com.weldaza.fma.feature.authentication.presentation.mapper.toMessage
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.common.view.hideKeyboard
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import app.binding.ProfileInfoBinding
import entity.Country
import org.koin.androidx.viewmodel.ext.android.viewModel
import validation.ValidationError

@Instrumented
class MigrationStepOneFragment : Fragment(R.layout.fragment_migration_step_one), TraceFieldInterface {
    
    // Trace object for New Relic
    private var _nr_trace: Trace? = null
    
    /**
     * Supplied by Koin and scoped to this fragment; it provides the country list and the
     * validation rules.
     */
    private val viewModel: MigrationStepOneViewModel by viewModel()
    /**
     * Carries the incoming param, whose email is passed on unchanged and whose names and country
     * code prefill the form.
     */
    private val navArgs: MigrationStepOneArgs by navArgs()
    /**
     * Non-null only from the end of onViewCreated until onDestroyView, so the helper methods below
     * reach it with safe calls.
     */
    private var binding: ProfileInfoBinding? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ProfileInfoBinding.bind(view)

        // Setup toolbar
        binding.appToolbar.toolbar.setupToolbar(findNavController())

        // The names are prefilled from the argument here, while the country waits for the country
        // list to load.
        binding.firstName.setText(navArgs.param.firstName)
        binding.lastName.setText(navArgs.param.lastName)

        viewModel.countries.observe(viewLifecycleOwner) { resource: Resource<List<Country>> ->
            when (resource) {
                is Resource.Success -> {
                    // Set the adapter to show country names in the dropdown
                    val adapter = ArrayAdapter(
                        requireContext(),
                        R.layout.simple_spinner_dropdown_light_black_thin,
                        resource.data
                    )
                    // The adapter must be set before selectCountry runs, so that performCompletion
                    // filters against the loaded countries.
                    binding.countryDropDown.setAdapter(adapter)
                    selectCountry(navArgs.param.countryCode, resource.data)
                }
                is Resource.Failure -> {
                }
                else -> {}
            }
        }

        // Clear field errors when the text changes
        binding.firstName.doAfterTextChanged {
            // Clears the message as soon as the user edits, so an error from an earlier failed
            // submit doesn't stay on a corrected field.
            binding.firstNameContainer.error = null
        }

        binding.lastName.doAfterTextChanged {
            binding.lastNameContainer.error = null
        }

        binding.countryDropDown.doAfterTextChanged {
            binding.countryContainer.error = null
        }

        binding.countryDropDown.setOnClickListener { onCountryClick(binding, it) }

        binding.countryContainer.setEndIconOnClickListener { onCountryEndIconClick(binding, it) }

        binding.lastName.setOnEditorActionListener { v, actionId, event ->
            onLastNameEditorAction(binding, v, actionId, event)
        }

        binding.nextButton.setOnSafeClickListener {
            if (isFormValid()) {
                // A country code with no match in the list becomes an empty string here, but
                // isFormValid has already rejected that case if the validator requires a country.
                val newParam = MigrationParam(
                    navArgs.param.email,
                    binding.firstName.text.toString(),
                    binding.lastName.text.toString(),
                    getCountryCodeString() ?: ""
                )
                findNavController().navigate(MigrationStepOneDirections.migrationStepTwo(newParam))
            }
        }

        // Stored only after every listener is wired, so helpers that read the field do nothing
        // before this point.
        this.binding = binding
    }

    private fun selectCountry(
        selectedCountryCode: String,
        countries: List<Country>
    ) {
        // A blank code leaves the dropdown as it is.
        if (selectedCountryCode.isBlank()) return

        // Find and set the country name in the dropdown
        val selectedCountry = countries.find {
            // Matching ignores case, so a code of "us" selects a country whose code is "US".
            it.code.equals(selectedCountryCode, ignoreCase = true)
        }
        // Passing false sets the text without filtering; if no country matched, a null display
        // name is passed.
        binding?.countryDropDown?.setText(selectedCountry?.toDisplayName(), false)

        // Perform autocomplete to trigger any filtering
        binding?.countryDropDown?.performCompletion()
    }

    private fun isFormValid(): Boolean {
        val firstName = binding?.firstName?.text.toString()
        val lastName = binding?.lastName?.text.toString()
        // The country is passed as a code, which is null when the dropdown text matches no loaded
        // country name.
        val errors = viewModel.validate(firstName, lastName, getCountryCodeString())

        // clear old errors first
        clearErrors()

        // Handle all errors
        errors.forEach { error -> handleValidationError(error) }

        // The form passes only when the validator returns no errors, and the same list has just
        // set the field messages.
        return errors.isEmpty()
    }


    private fun clearErrors() {
        binding?.run {
            firstNameContainer.error = null
            lastNameContainer.error = null
            countryContainer.error = null
        }
    }

    /**
     * Returns null when the list hasn't loaded as Success or no name matches; for example, the
     * text "france" matches the name "France" and yields its code.
     */
    private fun getCountryCodeString(): String? {
        val resource = viewModel.countries.value
        val countries = (resource as? Resource.Success<List<Country>>)?.data

        // Match the dropdown text against the country names
        return countries?.find {
            binding?.countryDropDown?.text.toString().equals(it.name, ignoreCase = true)
        }?.code
    }

    private fun handleValidationError(error: ValidationError) {
        binding?.run {
            when (error) {
                // Each error type sets its message on its own field container, and any other error
                // value is ignored.
                ValidationError.FirstNameError -> {
                    firstNameContainer.error = error.toMessage(firstNameContainer.context)
                }
                ValidationError.LastNameError -> {
                    lastNameContainer.error = error.toMessage(lastNameContainer.context)
                }
                ValidationError.CountryError -> {
                    countryContainer.error = error.toMessage(countryContainer.context)
                }
                else -> Unit
            }
        }
    }

    private fun onCountryClick(binding: ProfileInfoBinding, v: View?) {
        // Tapping the field clears its error and hides the keyboard, so the field is used as a
        // picker rather than for typing.
        binding.countryContainer.error = null
        binding.countryDropDown.hideKeyboard()
    }

    private fun onCountryEndIconClick(binding: ProfileInfoBinding, v: View?) {
        binding.countryDropDown.hideKeyboard()

        // The end icon opens the full country list directly.
        binding.countryDropDown.showDropDown()
    }

    private fun onLastNameEditorAction(binding: ProfileInfoBinding, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The Next action on the last name moves the user straight into the country list;
        // returning true consumes the action, while other actions return false so default handling
        // continues.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            binding.countryDropDown.hideKeyboard()
            binding.lastName.clearFocus()
            binding.countryDropDown.showDropDown()
            return true
        }
        return false
    }
}
