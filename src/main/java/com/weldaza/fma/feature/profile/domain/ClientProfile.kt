package com.weldaza.fma.feature.profile.domain

/** The client profile of a member at the studio; [birthDate] is an ISO date, blank fields are unknown. */
data class ClientProfile(
    val firstName: String = "",
    val middleName: String = "",
    val lastName: String = "",
    val email: String = "",
    val emailOptIn: Boolean = false,
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val address: String = "",
    val postalCode: String = "",
    val cellPhone: String = "",
    val workPhone: String = "",
    val homePhone: String = "",
    val birthDate: String = "",
    val gender: String = "",
    val referralTypeId: String = "",
    val liabilityWaiverAccepted: Boolean = false,
    val emergencyContactName: String = "",
    val emergencyContactEmail: String = "",
    val emergencyContactPhone: String = "",
    val emergencyContactRelationship: String = "",
)

/** The outcome of saving the profile: the profile as the studio now keeps it. */
data class ProfileUpdate(val profile: ClientProfile)
