package com.weldaza.fma.core.data.remote.exception

import model.LoginAttemptReason

/** A sign-in the identity service refused, and why. */
class LoginAttemptException(val entity: LoginAttemptReason) : Exception("Sign-in refused: $entity")
