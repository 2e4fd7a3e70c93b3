/*
 * Turns a password validation result into user text: the five listed rule failures all give one
 * shared requirements string, while InvalidPassword returns its own message unchanged.
 */
package com.weldaza.fma.feature.authentication.presentation.mapper

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

fun PasswordValidationResult.toErrorMessage(context: Context): String {
    // No else branch, so a new result type must be added here before this compiles.
    return when (this) {
        PasswordValidationResult.DigitError,
        PasswordValidationResult.MissingLowercase,
        PasswordValidationResult.LengthError,
        PasswordValidationResult.CaseError,
        PasswordValidationResult.GenericError -> context.getString(
            R.string.does_not_meet_requirements
        )
        is PasswordValidationResult.InvalidPassword -> message
    }
}
