package com.weldaza.fma.feature.authentication.domain.exception

import model.failure.ValidationFailure

/** The identity service refused a new account (or a migration) for the fields of [failure]. */
class CreateAccountException(val failure: ValidationFailure) : Exception("Account refused: ${failure.errors}")
