package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.service.SiteService

/** Which profile fields the studio requires of its members. */
data class RequiredProfileFields(
    val firstName: Boolean = true,
    val lastName: Boolean = true,
    val email: Boolean = true,
    val address: Boolean = false,
    val city: Boolean = false,
    val state: Boolean = false,
    val postalCode: Boolean = false,
    val birthDate: Boolean = false,
    val anniversary: Boolean = false,
    val referralTypeId: Boolean = false,
    val marketingOfferId: Boolean = false,
    val marketingSourceId: Boolean = false,
    val gender: Boolean = false,
    val custodianBirthDate: Boolean = false,
    val dependentBirthDate: Boolean = false,
)

class GetRequiredSubscriberProfileFields(private val service: SiteService) {
    private var cached: RequiredProfileFields? = null

    /** Loaded once: the studio's forms check against it on every change. */
    suspend operator fun invoke(): RequiredProfileFields = cached ?: service.requiredFields().also { cached = it }
}
