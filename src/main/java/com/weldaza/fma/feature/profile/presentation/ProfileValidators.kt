package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import com.weldaza.fma.feature.profile.domain.interactor.RequiredProfileFields
import domain.WorldRegionsRepository
import java.time.LocalDate

/** A required text field must not be blank. */
class StringPresenceValidator(
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val isRequired: (RequiredProfileFields) -> Boolean,
) : ProfileFieldValidator<String>() {
    override suspend fun isValid(value: String?) = !value.isNullOrBlank() || !isRequired(requiredFields())
}

/** A filled-in text field must match [regex]; a blank one only when it is not required. */
class RegexValidator(
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val regex: Regex,
    private val isRequired: (RequiredProfileFields) -> Boolean,
) : ProfileFieldValidator<String>() {
    override suspend fun isValid(value: String?) =
        if (value.isNullOrBlank()) !isRequired(requiredFields()) else regex.matches(value)
}

/** A required field must hold none of [disallowed]. */
class StringDisallowListValidator(
    private val disallowed: List<String>,
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val isRequired: (RequiredProfileFields) -> Boolean,
) : ProfileFieldValidator<String>() {
    override suspend fun isValid(value: String?) = !isRequired(requiredFields()) || value !in disallowed
}

/** A date must lie between [minDate] and [maxDate]; a missing one only when it is not required. */
class DateValidator(
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val minDate: LocalDate,
    private val maxDate: LocalDate,
    private val isRequired: (RequiredProfileFields) -> Boolean,
) : ProfileFieldValidator<LocalDate>() {
    override suspend fun isValid(value: LocalDate?) =
        if (value == null) !isRequired(requiredFields()) else !value.isBefore(minDate) && !value.isAfter(maxDate)
}

/** The country code must be one the studio offers. */
class CountryValidator(private val worldRegions: WorldRegionsRepository) : ProfileFieldValidator<String>() {
    override suspend fun isValid(value: String?) = worldRegions.countries().any { it.code == value }
}

/** The province (country code to province code) must belong to its country, where the country has provinces. */
class ProvinceValidator(
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val worldRegions: WorldRegionsRepository,
) : ProfileFieldValidator<Pair<String, String?>>() {
    override suspend fun isValid(value: Pair<String, String?>?): Boolean {
        val provinces = worldRegions.countries().firstOrNull { it.code == value?.first }?.provinces.orEmpty()
        val province = value?.second
        return if (province.isNullOrBlank()) provinces.isEmpty() || !requiredFields().state else province in provinces
    }
}

/** The gender must be one the studio offers; none only when it is not required. */
class GenderValidator(
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val genderOptions: GetGenderOptions,
) : ProfileFieldValidator<String>() {
    override suspend fun isValid(value: String?) =
        if (value.isNullOrBlank()) !requiredFields().gender else genderOptions().any { it.id == value }
}

/** The referral type must be one the studio offers; none only when it is not required. */
class ReferralTypeValidator(
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val referralTypes: GetReferralTypes,
) : ProfileFieldValidator<String>() {
    override suspend fun isValid(value: String?) =
        if (value.isNullOrBlank()) !requiredFields().referralTypeId else referralTypes().any { it.id == value }
}

/** The liability waiver must be accepted where the studio has one. */
class LiabilityWaiverValidator(private val liabilityWaiver: GetLiabilityWaiver) : ProfileFieldValidator<Boolean>() {
    override suspend fun isValid(value: Boolean?) = value == true || liabilityWaiver().text.isBlank()
}
