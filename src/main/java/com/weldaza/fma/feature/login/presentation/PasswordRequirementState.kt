package com.weldaza.fma.feature.login.presentation

/** A password rule not met yet while typing, not met at submission, or met. */
enum class PasswordRequirementState { PRE_ERROR, ERROR, VALID }
