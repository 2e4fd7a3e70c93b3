package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import java.time.LocalDate

/** The checks of every field of the profile editor. */
class ProfileEditorValidator(
    val liabilityWaiver: ProfileFieldValidator<Boolean>,
    val firstName: ProfileFieldValidator<String>,
    val lastName: ProfileFieldValidator<String>,
    val email: ProfileFieldValidator<String>,
    val country: ProfileFieldValidator<String>,
    val address: ProfileFieldValidator<String>,
    val city: ProfileFieldValidator<String>,
    val province: ProfileFieldValidator<Pair<String, String?>>,
    val postalCode: ProfileFieldValidator<String>,
    val birthDate: ProfileFieldValidator<String>,
    val anniversary: ProfileFieldValidator<String>,
    val referralTypeId: ProfileFieldValidator<String>,
    val emailFormat: ProfileFieldValidator<String>,
    val gender: ProfileFieldValidator<String>,
    val referralType: ProfileFieldValidator<String>,
    val marketingOfferId: ProfileFieldValidator<String>,
    val marketingSourceId: ProfileFieldValidator<String>,
    val marketingSourceIdSpecified: ProfileFieldValidator<String>,
    val subscribedToEmailNotices: ProfileFieldValidator<Boolean>,
    val custodianBirthDate: ProfileFieldValidator<LocalDate>,
    val dependentBirthDate: ProfileFieldValidator<LocalDate>,
)
