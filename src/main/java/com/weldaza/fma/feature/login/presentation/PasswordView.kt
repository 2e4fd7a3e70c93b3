/*
 * A password input that shows live requirement icons while the user types and runs a full
 * validation on demand. The constructor inflates the layout and wires three listeners. The end
 * icon toggles masking and the confirmation field, the password watcher clears its error and
 * refreshes four icons, and the confirmation watcher clears its own error. validate() re-runs the
 * same validator, marks failing rules with error icons and a message, checks the confirmation only
 * while it is shown, and returns true only if no error remains.
 */
package com.weldaza.fma.feature.login.presentation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.databinding.ViewPasswordBinding
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult
import com.weldaza.fma.feature.authentication.presentation.mapper.toErrorMessage
import ui.requirement.requirementIcon

/**
 * View to validate password input and handle password visibility.
 */
class PasswordView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Shared by the live icon refresh and validate(), so both judge the password by the same
     * rules.
     */
    private val validator = PasswordValidator()
    private var binding: ViewPasswordBinding

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewPasswordBinding.inflate(inflater, this, true)
        
        binding.passwordContainer.setEndIconOnClickListener {
            // The caret position is read before the transformation changes and restored after it;
            // a value of -1 means there is no selection, so nothing is restored.
            val cursorPosition = binding.password.selectionEnd
            // True when no PasswordTransformationMethod is applied, meaning the text is shown
            // before this click.
            val visible = binding.password.transformationMethod !is PasswordTransformationMethod
            // Toggling: a visible password gets masked again, a masked one is revealed
            binding.password.transformationMethod = if (visible) PasswordTransformationMethod.getInstance() else null
            if (cursorPosition >= 0) {
                binding.password.setSelection(cursorPosition)
            }
            // Passes the state from before the toggle, so the confirmation field is shown once the
            // password becomes masked and hidden once it is revealed.
            toggleViewVisibility(binding.confirmPasswordContainer, visible)
        }
        
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The error left by a previous validate() is cleared first, so a stale message
                // does not stay under changed text.
                resetPasswordField()
                updatePasswordIcons(s.toString())
                // The requirement icons are hidden for empty text and shown as soon as one
                // character exists.
                toggleViewVisibility(binding.passwordRequirementGroup, binding.password.text?.isNotEmpty() == true)
            }
        })
        binding.passwordConfirm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                resetPasswordConfirmationField()
            }
        })
    }

    /**
     * Each variant assigns the same container's error, so when several errors arrive the last one
     * handled supplies the message, while every matching icon turns to ERROR. GenericError changes
     * no icon.
     */
    private fun handleValidationError(error: PasswordValidationResult) {
        when (error) {
            is PasswordValidationResult.CaseError -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementUpperCaseIcon.setImageResource((PasswordRequirementState.ERROR.requirementIcon()))
            }
            is PasswordValidationResult.DigitError -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementSpecialCharacterIcon.setImageResource((PasswordRequirementState.ERROR.requirementIcon()))
            }
            is PasswordValidationResult.MissingLowercase -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementLowerCaseIcon.setImageResource((PasswordRequirementState.ERROR.requirementIcon()))
            }
            is PasswordValidationResult.LengthError -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementCharacterMinimumIcon.setImageResource((PasswordRequirementState.ERROR.requirementIcon()))
            }
            is PasswordValidationResult.GenericError -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
            }
            else -> {}
        }
    }

    private fun resetPasswordConfirmationField() {
        binding.confirmPasswordContainer.error = null
    }

    private fun resetPasswordField() {
        binding.passwordContainer.error = null
    }

    private fun toggleViewVisibility(view: View, visible: Boolean) {
        // GONE takes the view out of layout. The animation targets a slide up by its own height
        // and a fade out: for a 120px-tall view, hiding aims at translationY -120 and alpha 0, and
        // showing returns it to 0 and 1.
        view.visibility = if (visible) VISIBLE else GONE
        view.animate()
            .translationY(if (visible) 0f else -1f * view.height)
            .alpha(if (visible) 1f else 0f)
    }

    /**
     * Updates the requirement icons based on the password validation errors.
     *
     * This function iterates through a mapping of requirement icons and their associated password validation results.
     * It updates each icon based on whether the corresponding validation result is missing from the errors found for [password]:
     *
     * - If a validation result does not exist in the `errors` list, the icon is updated with [PasswordRequirementState.VALID].
     * - If a validation result exists in the `errors` list, the icon is updated with [PasswordRequirementState.PRE_ERROR].
     *
     * @param password The current password string to be validated against various requirements.
     */
    private fun updatePasswordIcons(password: String) {
        // The validator runs again on every text change, so the icons always reflect the current
        // text.
        val errors = validator.validate(password)
        // Each icon is paired with the result that fails it. For example, if the list holds only
        // LengthError, the minimum-length icon becomes PRE_ERROR and the other three become VALID.
        mapOf(
            binding.requirementCharacterMinimumIcon to PasswordValidationResult.LengthError,
            binding.requirementUpperCaseIcon to PasswordValidationResult.CaseError,
            binding.requirementLowerCaseIcon to PasswordValidationResult.MissingLowercase,
            binding.requirementSpecialCharacterIcon to PasswordValidationResult.DigitError
        ).forEach { (iconField, value) ->
            updateRequirementIcon(
                iconField,
                when (value) {
                    in errors -> PasswordRequirementState.PRE_ERROR
                    else -> PasswordRequirementState.VALID
                }
            )
        }
    }

    private fun updateRequirementIcon(field: ImageView, state: PasswordRequirementState) {
        this.context?.let { context ->
            field.setImageDrawable(ContextCompat.getDrawable(context, state.requirementIcon()))
        }
    }

    /**
     * Retrieves the current text of the password input field.
     *
     * @return The current password text as a [String].
     */
    fun getPasswordText(): String {
        return binding.password.text.toString()
    }

    fun validate(): Boolean {
        with(binding) {
            // Reset error states
            resetPasswordField()
            // Both errors are cleared first so the check at the end reflects only this run.
            resetPasswordConfirmationField()

            // Validate password
            val errors = validator.validate(getPasswordText())
            // Errors are handled in list order, which decides which message stays on the
            // container.
            errors.forEach{
                handleValidationError(it)
            }

            // Handle confirmation password if visible
            if (confirmPasswordContainer.visibility == VISIBLE) {
                // The blank check comes first, so an empty confirmation gets
                // confirm_password_message rather than password_must_match.
                if (passwordConfirm.text?.isBlank() == true) {
                    confirmPasswordContainer.error =
                        context.getString(R.string.confirm_password_message)
                } else if (password.text.toString() != passwordConfirm.text.toString()) {
                    confirmPasswordContainer.error =
                        context.getString(R.string.password_must_match)
                }
            }

            // A hidden confirmation field still has the null error set at the start of this run,
            // so only the validator's errors decide the result in that case.
            return errors.isEmpty() && confirmPasswordContainer.error == null
        }
    }
}
