package com.weldaza.fma.feature.familyaccounts.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.util.AnalyticsTracker
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The signed-in member's family and whom of it the app acts for, shared by the screens of the main activity (and
 * the user selection screen): the list to choose from, the chosen member, and the events that open the choice.
 */
class UserViewModel(
    private val interactor: FamilyAccountInteractor,
    private val getUserLoginStatus: GetUserLoginStatus,
) : ViewModel() {
    private val selectedEvent = SingleLiveEvent<AccountInfo>()
    private val showSelectionEvent = SingleLiveEvent<Boolean>()
    private val _isLoading = MutableLiveData(false)
    private val _error = MutableLiveData<Throwable>()
    private val _shouldRefresh = MutableLiveData(false)
    private var authenticationRequested = false
    private var selectionEnabled = false
    private var selectionRegion: String? = null
    private var selectionSource: String? = null
    private val alarmPermissionsGranted = MutableLiveData(true)
    private var alarmPermissionsDeniedPermanently = false

    /** The family members, the chosen one marked. */
    val members: LiveData<List<AccountInfo>> = combine(interactor.members, interactor.selected) { members, selected ->
        members.map { AccountInfo.of(it, selected?.id) }
    }.asLiveData()

    /** The member the app acts for; null while nobody is signed in. */
    val selectedUser: LiveData<AccountInfo?> = interactor.selected.asLiveData().map { it?.let { user -> AccountInfo.of(user, user.id) } }
    val selectedAccount: LiveData<AccountInfo?> get() = selectedUser
    val accountInfo: LiveData<AccountInfo?> get() = selectedUser
    val client: LiveData<AccountInfo?> get() = selectedUser
    val userData: LiveData<AccountInfo?> get() = selectedUser
    val account: LiveData<AccountInfo?> get() = selectedUser
    val selectedUserName: LiveData<String?> = selectedUser.map { it?.displayName }

    fun accountInfo(): LiveData<AccountInfo?> = selectedUser

    /** Whether there is anyone else to switch to. */
    val switchEnabled: LiveData<Boolean> = members.map { it.size > 1 }
    val consumerSwitchVisible: LiveData<Boolean> get() = switchEnabled
    val isVisible: LiveData<Boolean> get() = switchEnabled
    val groupedRelatedUsers: LiveData<Boolean> get() = switchEnabled
    val userFlag: LiveData<Boolean> get() = switchEnabled

    /** Whether the app acts for a dependent rather than the signed-in member. */
    val otherUserSelected: LiveData<Boolean> = selectedUser.map { it?.isFamilyMember == true }

    fun isFamilyBooking(): LiveData<Boolean> = otherUserSelected

    val isLoading: LiveData<Boolean> get() = _isLoading
    val error: LiveData<Throwable> get() = _error

    val isLoggedIn: Boolean get() = getUserLoginStatus.isLoggedIn()

    /** The identity user id of the member the app acts for. */
    val userId: IdentityUserId? get() = interactor.getIdentityUserId()?.let(::IdentityUserId)
    val identityUserId: IdentityUserId? get() = userId
    val selectedUserId: IdentityUserId? get() = userId

    /** Fires with the newly chosen member. */
    fun selectedUserEvent(): LiveData<AccountInfo> = selectedEvent
    val updateViewsEvent: LiveData<AccountInfo> get() = selectedEvent

    /** Fires when the member asked to choose whom to act for. */
    fun showUserSelectionEvent(): LiveData<Boolean> = showSelectionEvent
    val userSelectionHandler: LiveData<Boolean> get() = showSelectionEvent
    val selectUserEvent: LiveData<Boolean> get() = showSelectionEvent
    val familySelectionEvent: LiveData<Boolean> get() = showSelectionEvent

    fun shouldRefresh(): LiveData<Boolean> = _shouldRefresh

    init {
        // the family follows the sign-in state: loaded once a member signs in, cleared when they sign out
        getUserLoginStatus().onEach { refreshUser() }.launchIn(viewModelScope)
    }

    /** Loads the family again ([force]) or when not loaded yet; after a requested sign-in the member acts for themselves. */
    fun refreshUser(force: Boolean = false) {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                interactor.refresh(force || authenticationRequested)
                if (authenticationRequested && isLoggedIn) {
                    authenticationRequested = false
                    interactor.selectSelf()
                    interactor.selected.value?.let { selectedEvent.value = AccountInfo.of(it, it.id) }
                }
            } catch (e: Exception) {
                _error.value = e
            }
            _isLoading.value = false
        }
    }

    fun refresh() = refreshUser(true)

    fun reload() = refreshUser(true)

    /** Acts for the family member [userId] from now on. */
    fun selectUser(userId: String, region: String?) {
        if (interactor.getIdentityUserId() == userId) return
        interactor.select(userId)
        members.value?.firstOrNull { it.id == userId }?.let { selectedEvent.value = it.copy(isSelected = true) }
        AnalyticsTracker.getInstance().trackEvent("User Selected", mapOf("region" to region.orEmpty(), "source" to selectionSource.orEmpty()))
    }

    fun onSwitchUserClick() {
        if (switchEnabled.value == true || selectionEnabled) showSelectionEvent.value = true
    }

    fun onUserSwitchClick() = onSwitchUserClick()

    fun switchUser() = onSwitchUserClick()

    fun onUserClicked() = onSwitchUserClick()

    fun setFamilySelectionRequested(requested: Boolean) {
        selectionEnabled = requested
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    fun setSelectionContext(region: String, source: String) {
        selectionRegion = region
        selectionSource = source
    }

    /** The member went to sign in (or create an account): once they are back signed in, they act for themselves. */
    fun setAuthenticationRequested(requested: Boolean) {
        authenticationRequested = requested
    }

    fun setCreatingAccount(creating: Boolean) = setAuthenticationRequested(creating)

    fun setCreateAccountIntent(creating: Boolean) = setAuthenticationRequested(creating)

    fun setShouldRefresh(refresh: Boolean) {
        _shouldRefresh.value = refresh
    }

    /** Whether to ask for the exact-alarm permission the check-in reminders need (not granted, not refused for good). */
    val shouldPromptAlarmPermissions: LiveData<Boolean> =
        alarmPermissionsGranted.map { granted -> !granted && !alarmPermissionsDeniedPermanently }

    fun setAlarmPermissionsGranted(granted: Boolean) {
        alarmPermissionsGranted.value = granted
    }

    fun setHasDeniedAlarmPermissionsPermanently(denied: Boolean) {
        alarmPermissionsDeniedPermanently = denied
        alarmPermissionsGranted.value = alarmPermissionsGranted.value
    }

    fun trackUserSelectionShown(screen: String, source: String) = track("User Selection Shown", screen, source)

    fun trackScreen(region: String, source: String) = track("User Selection Shown", region, source)

    fun updateAnalyticsFab(screen: String, source: String) = track("User Selection Shown", screen, source)

    fun trackUserSelection(region: String, state: String) = track("User Selection", region, state)

    fun trackStaffNavigation(screen: String, source: String) = track("Staff Opened", screen, source)

    private fun track(event: String, screen: String, source: String) {
        AnalyticsTracker.getInstance().trackEvent(event, mapOf("screen" to screen, "source" to source,
            "region" to selectionRegion.orEmpty()))
    }
}
