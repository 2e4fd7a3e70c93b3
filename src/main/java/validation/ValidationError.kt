package validation

import androidx.core.util.PatternsCompat
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

/** A field of an account form that does not hold. */
sealed class ValidationError {
    data class PasswordInvalid(val result: PasswordValidationResult) : ValidationError()
    object EmailMissing : ValidationError()
    object EmailInvalid : ValidationError()
    object FirstNameError : ValidationError()
    object LastNameError : ValidationError()
    object CountryMissing : ValidationError()
    object CountryError : ValidationError()
    data class InvalidWithMessage(val message: String) : ValidationError()

    companion object {
        /** What is wrong with an account's e-mail, or null. */
        fun ofEmail(email: String): ValidationError? = when {
            email.isBlank() -> EmailMissing
            !PatternsCompat.EMAIL_ADDRESS.matcher(email.trim()).matches() -> EmailInvalid
            else -> null
        }

        /** What is wrong with a member's first and last name. */
        fun ofNames(firstName: String, lastName: String): List<ValidationError> = listOfNotNull(
            FirstNameError.takeIf { firstName.isBlank() },
            LastNameError.takeIf { lastName.isBlank() },
        )
    }
}
