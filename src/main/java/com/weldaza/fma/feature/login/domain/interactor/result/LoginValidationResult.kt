package com.weldaza.fma.feature.login.domain.interactor.result

/** How far a sign-in got: sent to the identity service, then signed in. */
enum class LoginValidationResult { VALIDATION_SUCCESS, AUTHORIZATION_SUCCESS }
