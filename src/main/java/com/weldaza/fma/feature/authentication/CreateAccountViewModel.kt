/*
 * Backs the two-step create-account form. stepTwo decides which outcome next() emits; only
 * proceedToStepTwo changes it, and nothing here sets it back. The country list, the e-mail check
 * and account creation each wrap a service call into a Resource, so failures reach the view as
 * Resource.Failure rather than as thrown exceptions.
 */
package com.weldaza.fma.feature.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.data.remote.service.SiteService
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import com.weldaza.fma.feature.authentication.domain.UserExistsResponse
import entity.Country
import kotlinx.coroutines.launch
import request.RegistrationRequest
import validation.ValidationError
import java.util.Locale

/** What the create-account button does: check the e-mail (step one) or create the account (step two). */
sealed class CreateCountryOutcome {
    object CreateAccount : CreateCountryOutcome()
    object SubmitCreateAccount : CreateCountryOutcome()
}

/** Creating an account in two steps: the e-mail first, then the password, name and country. */
class CreateAccountViewModel(
    private val identity: IdentityRepository,
    private val siteService: SiteService,
    private val passwordValidator: PasswordValidator,
) : ViewModel() {
    private val stepTwo = MutableLiveData(false)
    private val outcome = SingleLiveEvent<CreateCountryOutcome>()
    /**
     * The liveData builder starts on the first active observer and does not run again once it has
     * finished, so the countries are fetched once per view model.
     */
    private val countries = liveData {
        emit(runCatching { siteService.countries() }.fold({ Resource.Success(it) }, { Resource.Failure(it) }))
    }

    fun countries(): LiveData<Resource<List<Country>>> = countries

    fun outcome(): LiveData<CreateCountryOutcome> = outcome

    /** Whether the form is at its second step (password, name and country). */
    fun isStepTwo(): LiveData<Boolean> = stepTwo

    /** The member pressed the form's button. */
    fun next() {
        // False or unset means the first step: before proceedToStepTwo, the button yields
        // CreateAccount.
        outcome.value = if (stepTwo.value == true) CreateCountryOutcome.SubmitCreateAccount else CreateCountryOutcome.CreateAccount
    }

    fun proceedToStepTwo() {
        stepTwo.value = true
    }

    /** The name of the country of the device's region, when the studio offers it. */
    fun defaultCountry(countries: List<Country>): String? =
        countries.firstOrNull { it.code.equals(Locale.getDefault().country, ignoreCase = true) }?.name

    fun validateUsername(username: String): ValidationError? = ValidationError.ofEmail(username)

    /**
     * Collects every error at once: the password abc with a null country gives three
     * PasswordInvalid entries (length, upper case, digit) plus CountryMissing, besides whatever
     * ofNames reports.
     */
    fun validateFields(password: String, firstName: String, lastName: String, countryCode: String?): List<ValidationError> =
        passwordValidator.validate(password).map { ValidationError.PasswordInvalid(it) } +
            ValidationError.ofNames(firstName, lastName) +
            listOfNotNull(ValidationError.CountryMissing.takeIf { countryCode == null })

    fun checkUserExists(username: String, loading: (Boolean) -> Unit, result: (Resource<UserExistsResponse>) -> Unit) {
        // loading(true) runs at once on the caller's thread; loading(false) and then result follow
        // on the main thread, and they don't run if the view model is cleared before the call
        // ends.
        loading(true)
        viewModelScope.launch {
            val answer = runCatching { identity.userExists(username) }
            loading(false)
            result(answer.fold({ Resource.Success(it) }, { Resource.Failure(it) }))
        }
    }

    /**
     * Each call returns a new LiveData, and the request is sent only once that LiveData gets an
     * active observer.
     */
    fun createAccount(request: RegistrationRequest, loading: (Boolean) -> Unit): LiveData<Resource<Unit>> = liveData {
        loading(true)
        val answer = runCatching { identity.createAccount(request) }
        loading(false)
        emit(answer.fold({ Resource.Success(it) }, { Resource.Failure(it) }))
    }
}
