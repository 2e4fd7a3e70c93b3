package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.ColorInt

/** The profile editor's screen: what it shows and whether its Save item is offered. */
sealed class EditProfileViewState(
    val menuState: MenuState = MenuState(visible = false, enabled = false),
    val isFormVisible: Boolean = false,
    val isUserAccountVisible: Boolean = false,
    val isCallLocationVisible: Boolean = false,
    val callLocation: CallLocationState? = null,
    val accountInfo: ProfileAccountInfo? = null,
    val formState: ProfileFormState? = null,
) {
    /**
     * Initial and the logged-out state keep every default: no Save item, no form, no account and
     * no call section.
     */
    object Initial : EditProfileViewState()

    object ProfileLoggedOutState : EditProfileViewState()

    /** The studio keeps members' profiles itself: only its phone number is shown. */
    class ProfileEmptyState(callLocation: CallLocationState?) :
        EditProfileViewState(isCallLocationVisible = callLocation is CallLocationState.AvailableCallLocation, callLocation = callLocation)

    /**
     * Not an object or a data class, so every new loading state is unequal to the one before it.
     */
    class ProfileLoadingState : EditProfileViewState()

    class ProfileErrorState(val cause: Throwable, val title: String, val message: String) : EditProfileViewState()

    /**
     * The positional arguments are: menu, form visible, account visible, call section hidden, no
     * call location, account, form. Save is shown, but it can only be tapped when canSave is true.
     */
    class ProfileLoadedState(accountInfo: ProfileAccountInfo, formState: ProfileFormState, canSave: Boolean) :
        EditProfileViewState(MenuState(visible = true, enabled = canSave), true, true, false, null, accountInfo, formState)

    /**
     * While saving, Save stays visible but disabled, so no second save can start from the menu;
     * the form stays on screen.
     */
    class ProfileUpdatingState(accountInfo: ProfileAccountInfo, formState: ProfileFormState) :
        EditProfileViewState(MenuState(visible = true, enabled = false), true, true, false, null, accountInfo, formState)
}

data class MenuState(val visible: Boolean, val enabled: Boolean)

/** The account the profile belongs to, above the form. */
data class ProfileAccountInfo(
    val name: String,
    val email: String,
    val displayName: String,
    @ColorInt val displayNameColor: Int,
    val isEmailVisible: Boolean,
    val emailText: String,
)

/** Every field of the profile form. */
data class ProfileFormState(
    val country: DropdownFieldState,
    val state: DropdownFieldState,
    val gender: DropdownFieldState,
    val referredBy: DropdownFieldState,
    val emailOptIn: CheckboxFieldState,
    val liabilityWaiver: CheckboxFieldState,
    val cellPhone: TextFieldState,
    val workPhone: TextFieldState,
    val homePhone: TextFieldState,
    val city: TextFieldState,
    val streetAddress: TextFieldState,
    val postalCode: TextFieldState,
    val emergencyContactEmail: TextFieldState,
    val emergencyContactName: TextFieldState,
    val emergencyContactPhone: TextFieldState,
    val emergencyContactRelationship: TextFieldState,
    val middleName: TextFieldState,
    val birthday: TextFieldState,
    val isEmergencyHeaderVisible: Boolean,
    val isAdditionalInfoVisible: Boolean,
)

/** A text field: its text and the error under it (null: none). */
data class TextFieldState(val text: String, val error: String? = null, val isVisible: Boolean = true, val isEnabled: Boolean = true)

/** A field chosen from [options]: the chosen option's text. */
data class DropdownFieldState(
    val text: String,
    val options: List<String>,
    val error: String? = null,
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
)

data class CheckboxFieldState(val isChecked: Boolean, val error: String? = null, val isVisible: Boolean = true)

/** Whom the member can call about their profile. */
sealed class CallLocationState {
    data class AvailableCallLocation(val phoneNumber: String) : CallLocationState()

    // With no number to call, ProfileEmptyState hides its call section, just as it does for null.
    object NoCallLocation : CallLocationState()
}
