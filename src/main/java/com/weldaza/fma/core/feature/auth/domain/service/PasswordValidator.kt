package com.weldaza.fma.core.feature.auth.domain.service

import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

/** The rules of a new password: at least eight characters, an upper and a lower case letter, a digit. */
class PasswordValidator {
    fun validate(password: String): List<PasswordValidationResult> = buildList {
        if (password.length < MIN_LENGTH) add(PasswordValidationResult.LengthError)
        if (password.none { it.isUpperCase() }) add(PasswordValidationResult.CaseError)
        if (password.none { it.isLowerCase() }) add(PasswordValidationResult.MissingLowercase)
        if (password.none { it.isDigit() }) add(PasswordValidationResult.DigitError)
    }

    private companion object {
        const val MIN_LENGTH = 8
    }
}
