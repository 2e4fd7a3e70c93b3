package ui.requirement

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.login.presentation.PasswordRequirementState

/**
 * Returns the drawable resource ID for the icon of the password requirement state.
 *
 * Maps [PasswordRequirementState] values to their corresponding icon resources:
 * - [PasswordRequirementState.PRE_ERROR] → ic_requirement_pre_error
 * - [PasswordRequirementState.ERROR] → ic_requirement_error
 * - [PasswordRequirementState.VALID] → ic_requirement_success
 *
 * @return The drawable resource ID for the icon representing the password requirement state.
 */
fun PasswordRequirementState.requirementIcon(): Int =
    when (this) {
        PasswordRequirementState.PRE_ERROR -> R.drawable.ic_requirement_pre_error
        PasswordRequirementState.ERROR -> R.drawable.ic_requirement_error
        PasswordRequirementState.VALID -> R.drawable.ic_requirement_success
    }
