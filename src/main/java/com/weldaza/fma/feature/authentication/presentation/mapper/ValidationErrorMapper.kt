/*
 * Converts form validation errors into display strings from the given context's resources.
 * Password errors go to toErrorMessage, InvalidWithMessage returns its own text, and each other
 * case maps to a fixed string resource.
 */
package com.weldaza.fma.feature.authentication.presentation.mapper

import android.content.Context
import com.weldaza.akrfitness.R
import validation.ValidationError

fun ValidationError.toMessage(context: Context): String {
    return when (this) {
        is ValidationError.PasswordInvalid -> {
            // Uses the password mapper, so password failures show the same text here as there.
            result.toErrorMessage(context)
        }
        ValidationError.EmailMissing -> {
            context.getString(R.string.validation_email_missing)
        }

        ValidationError.EmailInvalid -> {
            context.getString(R.string.create_account_email_validation_error)
        }

        ValidationError.LastNameError -> {
            context.getString(R.string.requirement_last_name_missing)
        }

        ValidationError.FirstNameError -> {
            context.getString(R.string.requirement_first_name_missing)
        }

        ValidationError.CountryMissing -> {
            context.getString(R.string.requirement_country_missing)
        }
        // CountryError uses the same missing-country text as CountryMissing, so the two show
        // identical messages.
        ValidationError.CountryError -> context.getString(R.string.requirement_country_missing)
        is ValidationError.InvalidWithMessage -> message
    }
}
