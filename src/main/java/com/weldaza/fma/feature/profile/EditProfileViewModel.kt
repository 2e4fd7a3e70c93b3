/*
 * Drives the edit-profile screen from a single in-memory ClientProfile. load() checks login and
 * the gym's allowEditProfile setting, then fetches the gender, referral and country lists and the
 * selected member's profile before the first render(). edit() replaces the profile and re-renders,
 * and save() validates, sends the profile and reports the outcome through updateResult. Every
 * loaded state is rebuilt by form() from the profile and the three lookup lists, so stored codes
 * and ids only show as names once those lists are loaded. Field errors stay hidden until save()
 * first sets showErrors.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import clientprofile.GetEditSubscriberClientProfileViewParam
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.feature.profile.domain.ClientProfile
import com.weldaza.fma.feature.profile.domain.ProfileUpdate
import com.weldaza.fma.feature.profile.domain.interactor.GenderOption
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.ReferralType
import com.weldaza.fma.feature.profile.presentation.CallLocationState
import com.weldaza.fma.feature.profile.presentation.CheckboxFieldState
import com.weldaza.fma.feature.profile.presentation.DropdownFieldState
import com.weldaza.fma.feature.profile.presentation.ProfileAccountInfo
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileFormState
import com.weldaza.fma.feature.profile.presentation.EditProfileViewState
import com.weldaza.fma.feature.profile.presentation.TextFieldState
import domain.WorldRegionsRepository
import entity.Country
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.time.LocalDate

/** Edits the profile of the member the app acts for: loads it, checks each field as it changes, and saves it. */
class EditProfileViewModel(
    private val service: ProfileService,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getGymSettings: GetGymSettings,
    private val gymStore: GymStore,
    private val validator: ProfileEditorValidator,
    private val getGenderOptions: GetGenderOptions,
    private val getReferralTypes: GetReferralTypes,
    private val worldRegions: WorldRegionsRepository,
    val viewParam: GetEditSubscriberClientProfileViewParam,
) : ViewModel() {
    /**
     * Starts as Initial, and edit() acts only while the state is ProfileLoadedState, so edits made
     * before loading finishes or during a save are dropped.
     */
    private val _state = MutableLiveData<EditProfileViewState>(EditProfileViewState.Initial)
    val state: LiveData<EditProfileViewState> = _state
    private val _updateResult = SingleLiveEvent<Resource<ProfileUpdate>>()
    val updateResult: LiveData<Resource<ProfileUpdate>> = _updateResult

    /**
     * Replaced by the loaded profile, by each accepted edit and by the server's reply after a
     * successful save.
     */
    private var profile = ClientProfile()
    private var genders = emptyList<GenderOption>()
    private var referralTypes = emptyList<ReferralType>()
    private var countries = emptyList<Country>()
    /**
     * Never reset to false, so once a save has been tried, errors stay live and update as each
     * field changes.
     */
    private var showErrors = false

    val countryNames get() = countries.map { it.name }
    /**
     * Empty when no country is chosen or its code matches no loaded country, and form() then
     * disables the state dropdown.
     */
    val provinceNames get() = countries.firstOrNull { it.code == profile.country }?.provinces.orEmpty()
    val genderNames get() = genders.map { it.name }
    val referralTypeNames get() = referralTypes.map { it.name }
    /**
     * Null both when the stored text is blank and when LocalDate.parse rejects it, so a malformed
     * stored date shows as an empty birthday field.
     */
    val birthDate: LocalDate? get() = profile.birthDate.takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    fun load() {
        viewModelScope.launch {
            // The login check runs before the loading state is shown and makes no network call.
            if (!getUserLoginStatus.isLoggedIn()) {
                _state.value = EditProfileViewState.ProfileLoggedOutState
                return@launch
            }
            _state.value = EditProfileViewState.ProfileLoadingState()
            try {
                // With editing disabled, no profile is fetched, and the empty state offers the
                // gym's contact phone for a call, or NoCallLocation when there is none.
                if (!getGymSettings().allowEditProfile) {
                    _state.value = EditProfileViewState.ProfileEmptyState(
                        gymStore.gymInfo?.contact?.phone?.let(CallLocationState::AvailableCallLocation) ?: CallLocationState.NoCallLocation
                    )
                    return@launch
                }
                // The lookup lists load before the profile so the first render can turn codes and
                // ids into names. A failure in any of the five calls lands in ProfileErrorState.
                genders = getGenderOptions()
                referralTypes = getReferralTypes()
                countries = worldRegions.countries()
                // A null selected id becomes a null clientId, which Retrofit leaves out of the
                // query.
                profile = service.profile(getSelectedSubscriberClientId()?.value)
                render()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.value = EditProfileViewState.ProfileErrorState(e, viewParam.noNetworkErrorHeader, viewParam.genericErrorMessage)
            }
        }
    }

    /** Applies an edit of the form to the profile and checks the form again. */
    fun edit(change: ClientProfile.() -> ClientProfile) {
        val edited = profile.change()
        // Data-class equality makes a no-op edit return early, so picking the same gender again
        // neither replaces the profile nor re-renders.
        if (edited == profile || _state.value !is EditProfileViewState.ProfileLoadedState) return
        profile = edited
        // render() suspends because form() does, hence the launch.
        viewModelScope.launch { render() }
    }

    /**
     * Stores the country's code, not its name. An unknown name stores "", and state is cleared
     * because the old province belongs to the old country's list.
     */
    fun selectCountry(name: String) = edit { copy(country = countries.firstOrNull { it.name == name }?.code.orEmpty(), state = "") }
    /**
     * An unknown name stores an empty id, which the gender validator then judges.
     */
    fun selectGender(name: String) = edit { copy(gender = genders.firstOrNull { it.name == name }?.id.orEmpty()) }
    fun selectReferralType(name: String) = edit { copy(referralTypeId = referralTypes.firstOrNull { it.name == name }?.id.orEmpty()) }

    /** Saves the profile when every field is valid; otherwise shows what is wrong. */
    fun save() {
        viewModelScope.launch {
            // Set before form() so that this very form already carries its error messages.
            showErrors = true
            val form = form()
            // With any checked field failing, nothing is sent, and render() shows the messages.
            if (!form.isValid()) {
                render()
                return@launch
            }
            // Keeps the form on screen, and because the state is no longer loaded, edit() ignores
            // changes until the save ends.
            _state.value = EditProfileViewState.ProfileUpdatingState(accountInfo(), form)
            _updateResult.value = try {
                // On success, the profile the server returns replaces the local one. On failure,
                // the local profile is kept, so the member's edits survive for a retry.
                Resource.Success(ProfileUpdate(service.updateProfile(getSelectedSubscriberClientId()?.value, profile).also { profile = it }))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Resource.Failure(e)
            }
            // Returns to the loaded state after either outcome.
            render()
        }
    }

    private suspend fun render() {
        val form = form()
        // Because error() yields null while showErrors is false, the third argument is true until
        // the first save() is tried, whatever the fields hold.
        _state.value = EditProfileViewState.ProfileLoadedState(accountInfo(), form, form.isValid())
    }

    /**
     * Only these nine fields carry errors; the phone, email, middle-name and emergency-contact
     * fields are never checked.
     */
    private fun ProfileFormState.isValid() = listOf(country.error, state.error, gender.error, referredBy.error, liabilityWaiver.error,
        city.error, streetAddress.error, postalCode.error, birthday.error).all { it == null }

    private fun accountInfo(): ProfileAccountInfo {
        // Joins and trims the names, so "Ann" and "" give "Ann", while two blanks give "" and fall
        // back to emptyFullName in its own colour.
        val name = "${profile.firstName} ${profile.lastName}".trim()
        return ProfileAccountInfo(profile.firstName, profile.email, name.ifEmpty { viewParam.emptyFullName },
            if (name.isEmpty()) viewParam.emptyFullNameColor else viewParam.fullNameColor, profile.email.isNotBlank(), profile.email)
    }

    private suspend fun form(): ProfileFormState = with(profile) {
        // Gives the message only when showErrors is set and the check failed; otherwise it gives
        // null.
        fun error(valid: Boolean, message: String = viewParam.fieldRequiredErrorMessage) = message.takeIf { showErrors && !valid }
        // Inside with(profile), this.birthDate is the stored string and the qualified one is the
        // parsed date. A blank value is left to validator.birthDate, and a non-blank one must
        // parse and lie within minBirthDate to maxBirthDate inclusive.
        val birthDateValid = this@EditProfileViewModel.birthDate.let { date ->
            if (this.birthDate.isBlank()) validator.birthDate.isValid(this.birthDate)
            else date != null && !date.isBefore(viewParam.minBirthDate) && !date.isAfter(viewParam.maxBirthDate)
        }
        // Dropdowns show the name found for the stored code or id, or blank when none matches. The
        // province check gets the country and state as a pair.
        ProfileFormState(
            country = DropdownFieldState(countries.firstOrNull { it.code == country }?.name.orEmpty(), countryNames,
                error(validator.country.isValid(country), viewParam.countryRequiredErrorMessage)),
            state = DropdownFieldState(state, provinceNames, error(validator.province.isValid(country to state), viewParam.stateRequiredErrorMessage),
                isEnabled = provinceNames.isNotEmpty()),
            gender = DropdownFieldState(genders.firstOrNull { it.id == gender }?.name.orEmpty(), genderNames,
                error(validator.gender.isValid(gender))),
            referredBy = DropdownFieldState(referralTypes.firstOrNull { it.id == referralTypeId }?.name.orEmpty(), referralTypeNames,
                error(validator.referralType.isValid(referralTypeId))),
            emailOptIn = CheckboxFieldState(emailOptIn),
            liabilityWaiver = CheckboxFieldState(liabilityWaiverAccepted, error(validator.liabilityWaiver.isValid(liabilityWaiverAccepted))),
            cellPhone = TextFieldState(cellPhone),
            workPhone = TextFieldState(workPhone),
            homePhone = TextFieldState(homePhone),
            city = TextFieldState(city, error(validator.city.isValid(city))),
            streetAddress = TextFieldState(address, error(validator.address.isValid(address))),
            postalCode = TextFieldState(postalCode, error(validator.postalCode.isValid(postalCode))),
            emergencyContactEmail = TextFieldState(emergencyContactEmail),
            emergencyContactName = TextFieldState(emergencyContactName),
            emergencyContactPhone = TextFieldState(emergencyContactPhone),
            emergencyContactRelationship = TextFieldState(emergencyContactRelationship),
            middleName = TextFieldState(middleName),
            birthday = TextFieldState(this@EditProfileViewModel.birthDate?.format(viewParam.birthDateFormatter) ?: "",
                error(birthDateValid, viewParam.dateInvalidErrorMessage)),
            isEmergencyHeaderVisible = true,
            isAdditionalInfoVisible = true,
        )
    }
}
