/*
 * Models a password rule failure as a sealed hierarchy: five fixed rule breaks as singleton
 * objects, plus InvalidPassword, which carries a free-text message.
 */
package com.weldaza.fma.feature.authentication.domain

/** A rule a new password breaks. */
sealed class PasswordValidationResult {
    object DigitError : PasswordValidationResult()
    object MissingLowercase : PasswordValidationResult()
    object LengthError : PasswordValidationResult()
    object CaseError : PasswordValidationResult()
    object GenericError : PasswordValidationResult()
    data class InvalidPassword(val message: String) : PasswordValidationResult()
}
