/*
 * Hold the two migration steps' form checks and requests. Step one loads the countries once, when
 * first observed, and checks names and that a country was chosen. Step two checks the e-mail and
 * password. Each call to migrate gives a new LiveData that sends the request when it is observed.
 */
package com.weldaza.fma.feature.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.data.remote.service.SiteService
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import entity.Country
import migration.MigrationRequest
import validation.ValidationError

/** Migration step one: the member confirms their name and country. */
class MigrationStepOneViewModel(siteService: SiteService) : ViewModel() {
    val countries: LiveData<Resource<List<Country>>> = liveData {
        emit(runCatching { siteService.countries() }.fold({ Resource.Success(it) }, { Resource.Failure(it) }))
    }

    /**
     * Name errors come first, then CountryError only for a null code; an empty code passes.
     */
    fun validate(firstName: String, lastName: String, countryCode: String?): List<ValidationError> =
        ValidationError.ofNames(firstName, lastName) + listOfNotNull(ValidationError.CountryError.takeIf { countryCode == null })
}

/** Migration step two: the e-mail and new password of the account the legacy one moves to. */
class MigrationStepTwoViewModel(
    private val identity: IdentityRepository,
    private val passwordValidator: PasswordValidator,
) : ViewModel() {
    /**
     * Each password rule that fails becomes its own PasswordInvalid, so several errors can show at
     * once, after any e-mail error.
     */
    fun validate(email: String, password: String): List<ValidationError> =
        listOfNotNull(ValidationError.ofEmail(email)) + passwordValidator.validate(password).map { ValidationError.PasswordInvalid(it) }

    fun migrate(request: MigrationRequest): LiveData<Resource<Unit>> = liveData {
        emit(runCatching { identity.migrate(request) }.fold({ Resource.Success(it) }, { Resource.Failure(it) }))
    }
}
