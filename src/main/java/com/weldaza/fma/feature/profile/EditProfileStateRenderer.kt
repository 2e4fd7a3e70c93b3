/*
 * Applies each edit-profile view state to the screen's views. It first sets the save menu item and
 * the visibility of the form, account and call-location groups, then handles the state's own case,
 * then fills the account header and form fields from the state's optional parts. The fragment
 * supplies the menu item, the adapters and the call-location view; the listeners and watchers
 * passed in go to the binders on every render. Parts the state leaves null are skipped, so their
 * views keep whatever an earlier state set.
 */
package com.weldaza.fma.feature.profile

import android.text.TextWatcher
import android.widget.CompoundButton
import androidx.core.view.isVisible
import binders.CheckboxBinder
import binders.DropdownBinder
import binders.TextFieldBinder
import binders.WaiverCheckboxBinder
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.onAttached
import com.weldaza.fma.feature.common.view.showEmptyState
import com.weldaza.fma.feature.common.view.showErrorState
import com.weldaza.fma.feature.profile.presentation.EditProfileViewState
import app.binding.EditProfileBinding
import logging.Logger

/**
 * The listeners and watchers are fields, so each render passes the same instances to the binders.
 */
internal class EditProfileStateRenderer(
    private val binding: EditProfileBinding,
    private val fragment: EditProfileFragment,
    private val emailOptInCheckChangedListener: CompoundButton.OnCheckedChangeListener,
    private val liabilityCheckChangedListener: CompoundButton.OnCheckedChangeListener,
    private val onCellPhoneChanged: TextWatcher,
    private val onWorkPhoneChanged: TextWatcher,
    private val onHomePhoneChanged: TextWatcher,
    private val onCityChanged: TextWatcher,
    private val onAddressChanged: TextWatcher,
    private val onZipChanged: TextWatcher,
    private val onEmergencyContactEmailChanged: TextWatcher,
    private val onEmergencyContactNameChanged: TextWatcher,
    private val onEmergencyContactPhoneChanged: TextWatcher,
    private val onEmergencyContactRelationshipChanged: TextWatcher,
    private val onMiddleNameChanged: TextWatcher,
) : (EditProfileViewState) -> Unit {
    override fun invoke(state: EditProfileViewState) = render(state)

    fun render(state: EditProfileViewState) {
        // Hides the empty block through onAttached for every state except error and signed-out,
        // the two cases that fill it further down.
        binding.root.onAttached(EditProfileHideEmptyStateAction(binding, state))
        // The save item may be null, and the safe call then skips it; its visibility and
        // enablement come from the state's menu state.
        fragment.saveMenuItem(binding)?.apply {
            isVisible = state.menuState.visible
            isEnabled = state.menuState.enabled
        }
        binding.formFieldsFlow.isVisible = state.isFormVisible
        binding.userAccountGroup.isVisible = state.isUserAccountVisible
        binding.callLocationGroup.isVisible = state.isCallLocationVisible

        // Initial, empty, loading and updating need nothing beyond the flags set above.
        when (state) {
            EditProfileViewState.Initial -> {}
            is EditProfileViewState.ProfileEmptyState -> {}
            is EditProfileViewState.ProfileLoadingState -> {}
            is EditProfileViewState.ProfileErrorState -> {
                // Logs the cause, then shows the error block with a retry that asks the fragment's
                // view model to load again.
                Logger.tag("EditProfileView").error(state.cause, "Failed to load profile")

                binding.emptyLayout.showErrorState(
                    state.title,
                    state.message,
                    EditProfileRetryAction(fragment)
                )
            }
            is EditProfileViewState.ProfileLoadedState -> {
                // Enables the form again through onAttached; save results on the contact adapter
                // are handled by UpdateResultHandler.
                binding.root.onAttached(EditProfileEnableFormAction(binding))

                fragment.contactInfoAdapter.observeUpdate(
                    UpdateResultHandler(binding, fragment)
                )
            }
            is EditProfileViewState.ProfileUpdatingState -> {
            }
            EditProfileViewState.ProfileLoggedOutState -> {
                // The signed-out invitation has a header, an empty message and the default profile
                // picture.
                binding.emptyLayout.showEmptyState(
                    fragment.getString(R.string.profile_logged_out_header),
                    "",
                    R.drawable.ic_profile_default
                )
            }
        }

        // Runs after the case handling, for any state that carries a call location.
        state.callLocation?.let { fragment.applyCallLocationView(binding.callLocationLayout, it) }

        // Account info feeds both the contact adapter (name and e-mail) and the header label,
        // whose text and colour come from the state.
        state.accountInfo?.let {
            fragment.contactInfoAdapter.setName(it.name)
            fragment.contactInfoAdapter.setEmail(it.email)
            binding.txtLabelUsername.text = it.displayName
            binding.txtLabelUsername.setTextColor(it.displayNameColor)
            binding.userEmailAddress.isVisible = it.isEmailVisible
            binding.userEmailAddress.text = it.emailText
        }

        // Each dropdown binds its state to its layout, its input and the fragment's adapter for
        // that list.
        state.formState?.let { formState ->
            DropdownBinder.bind(
                formState.country,
                binding.countryLayout,
                binding.countryInput,
                fragment.countryAdapter
            )
            DropdownBinder.bind(
                formState.state,
                binding.stateLayout,
                binding.stateInput,
                fragment.stateAdapter
            )
            // Kept in a local because its error is set again after all the binders have run.
            val gender = formState.gender
            DropdownBinder.bind(
                gender,
                binding.genderLayout,
                binding.genderInput,
                fragment.genderAdapter
            )
            DropdownBinder.bind(
                formState.referredBy,
                binding.referredByLayout,
                binding.referredByInput,
                fragment.referredByAdapter
            )

            CheckboxBinder.bind(
                formState.emailOptIn, binding.emailOptInLayout, binding.emailOptInCheckbox,
                emailOptInCheckChangedListener
            )
            // The adapter takes the opt-in value from the state, not from the checkbox.
            fragment.contactInfoAdapter.setEmailOptIn(formState.emailOptIn.isChecked)

            WaiverCheckboxBinder.bind(
                formState.liabilityWaiver, binding.liabilityWaiverLayout, binding.liabilityWaiverCheckbox,
                liabilityCheckChangedListener
            )

            // Each text field is bound with its layout, its input and the watcher passed in for
            // it.
            TextFieldBinder.bind(formState.cellPhone, binding.cellPhoneLayout, binding.cellPhoneInput, onCellPhoneChanged)
            TextFieldBinder.bind(formState.workPhone, binding.workPhoneLayout, binding.workPhoneInput, onWorkPhoneChanged)
            TextFieldBinder.bind(formState.homePhone, binding.homePhoneLayout, binding.homePhoneInput, onHomePhoneChanged)
            TextFieldBinder.bind(formState.city, binding.cityLayout, binding.cityInput, onCityChanged)
            TextFieldBinder.bind(formState.streetAddress, binding.streetAddressLayout, binding.streetAddressInput, onAddressChanged)
            TextFieldBinder.bind(formState.postalCode, binding.postalCodeLayout, binding.postalCodeInput, onZipChanged)
            TextFieldBinder.bind(formState.emergencyContactEmail, binding.emergencyContactEmailLayout, binding.emergencyContactEmailInput,
                onEmergencyContactEmailChanged)
            TextFieldBinder.bind(formState.emergencyContactName, binding.emergencyContactNameLayout, binding.emergencyContactNameInput,
                onEmergencyContactNameChanged)
            TextFieldBinder.bind(formState.emergencyContactPhone, binding.emergencyContactPhoneLayout, binding.emergencyContactPhoneInput,
                onEmergencyContactPhoneChanged)
            TextFieldBinder.bind(formState.emergencyContactRelationship, binding.emergencyContactRelationshipLayout, binding.emergencyContactRelationshipInput,
                onEmergencyContactRelationshipChanged)
            TextFieldBinder.bind(formState.middleName, binding.middleNameLayout, binding.middleNameInput, onMiddleNameChanged)

            // The birthday is set by hand rather than through a binder: its visibility,
            // enablement, text and error all come from its state.
            val birthday = formState.birthday
            binding.birthdayLayout.isVisible = birthday.isVisible
            binding.birthdayLayout.isEnabled = birthday.isEnabled
            binding.textinputBirthdate.setText(birthday.text)
            binding.birthdayLayout.error = birthday.error

            // Set after the gender dropdown's binder has run, so this is the error the layout ends
            // with.
            binding.genderLayout.error = gender.error

            binding.emergencyContactInfoHeader.isVisible = formState.isEmergencyHeaderVisible
            binding.additionalInfoHeader.isVisible = formState.isAdditionalInfoVisible
        }
    }
}
