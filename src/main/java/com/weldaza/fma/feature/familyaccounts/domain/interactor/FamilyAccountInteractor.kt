package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.familyaccounts.data.FamilyAccountsService
import com.weldaza.fma.feature.familyaccounts.data.RelatedUser
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preferences.KeyedPreferenceStorage

/**
 * The signed-in member's family and whom of it the app acts for (the member, or a dependent they chose). The
 * choice is kept in [selectedStorage], so it holds across screens and restarts; it falls back to the member.
 */
class FamilyAccountInteractor(
    private val service: FamilyAccountsService,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val selectedStorage: KeyedPreferenceStorage,
) {
    private val _members = MutableStateFlow<List<RelatedUser>>(emptyList())
    private val _selected = MutableStateFlow<RelatedUser?>(null)

    val members: StateFlow<List<RelatedUser>> get() = _members
    val selected: StateFlow<RelatedUser?> get() = _selected

    /** Loads the family (again when [force] or not loaded yet); empty while nobody is signed in. */
    suspend fun refresh(force: Boolean = false): List<RelatedUser> {
        if (!getUserLoginStatus.isLoggedIn()) {
            _members.value = emptyList()
            _selected.value = null
            return emptyList()
        }
        if (force || _members.value.isEmpty()) {
            val family = service.relatedUsers()
            _members.value = family
            _selected.value = family.firstOrNull { it.id == selectedStorage.get() } ?: family.firstOrNull { it.self }
        }
        return _members.value
    }

    /** Acts for the family member [userId] from now on. */
    fun select(userId: String) {
        val member = _members.value.firstOrNull { it.id == userId } ?: return
        selectedStorage.set(member.id)
        _selected.value = member
    }

    /** Acts for the signed-in member again. */
    fun selectSelf() {
        selectedStorage.set(null)
        _selected.value = _members.value.firstOrNull { it.self }
    }

    /** The chosen member (loading the family when needed); null while nobody is signed in. */
    suspend fun execute(): RelatedUser? = _selected.value ?: refresh().let { _selected.value }

    /** The chosen member's client id at the studio, as far as it is known. */
    fun getSubscriberId(): String? = _selected.value?.clientId

    /** The chosen member's identity user id, as far as it is known. */
    fun getIdentityUserId(): String? = _selected.value?.id
}
