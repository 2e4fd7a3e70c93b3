package com.weldaza.fma.feature.authentication.domain

import java.io.Serializable

/** The member's id at the identity service. */
data class IdentityUserId(val value: String) : Serializable
