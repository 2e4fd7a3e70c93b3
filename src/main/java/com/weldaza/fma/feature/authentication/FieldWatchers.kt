/*
 * Provides TextWatchers for the registration form that clear a TextInputLayout's error after any
 * edit; each subclass only picks which layout of RegistrationFormBinding to clear.
 */
package com.weldaza.fma.feature.authentication

import android.text.Editable
import android.text.TextWatcher
import app.binding.RegistrationFormBinding
import com.google.android.material.textfield.TextInputLayout

/** Clears the error of a create-account field once the member edits it. */
abstract class ClearErrorWatcher(private val layout: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Also runs when text is set from code, so filling a field programmatically clears its error
     * too.
     */
    override fun afterTextChanged(s: Editable?) {
        layout.error = null
    }
}

class FirstNameWatcher(binding: RegistrationFormBinding) : ClearErrorWatcher(binding.firstNameLayout)

class LastNameWatcher(binding: RegistrationFormBinding) : ClearErrorWatcher(binding.lastNameLayout)

class CountryWatcher(binding: RegistrationFormBinding) : ClearErrorWatcher(binding.countryLayout)
