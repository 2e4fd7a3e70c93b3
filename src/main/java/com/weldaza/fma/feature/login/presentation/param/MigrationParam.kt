package com.weldaza.fma.feature.login.presentation.param

import java.io.Serializable

/** The legacy account being migrated (from the refused sign-in) and the member's details entered so far. */
data class MigrationParam(
    val siteId: Int,
    val email: String,
    val password: String,
    val usePhoneEnabled: Boolean,
    val firstName: String = "",
    val lastName: String = "",
    val countryCode: String = "",
) : Serializable {
    constructor(email: String, firstName: String, lastName: String, countryCode: String) :
        this(0, email, "", false, firstName, lastName, countryCode)
}
