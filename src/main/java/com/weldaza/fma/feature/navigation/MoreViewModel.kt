package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import destination.NavigationDestination
import kotlinx.coroutines.launch
import z3.BarcodeFormatMapper

/** The More tab: who is signed in (or the sign-in card), the items they can open, and signing out. */
class MoreViewModel(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val identityRepository: IdentityRepository,
    private val gymStore: GymStore,
) : ViewModel() {
    private val items = MutableLiveData<List<MoreMenuItem>>()
    private val locationSelectorVisible = MutableLiveData<Boolean>()

    fun menuItems(): LiveData<List<MoreMenuItem>> = items

    /** The location can be changed here when the studio has more than one. */
    fun isLocationSelectorVisible(): LiveData<Boolean> = locationSelectorVisible

    fun refreshItems() {
        val user = getSelectedUserIdentityInfo(Unit)
        val gymId = gymStore.locationIdString
        val locationName = gymStore.gyms.orEmpty().firstOrNull { it.id == gymId }?.name.orEmpty()
        val header = MoreMenuItem.Header(
            userName = user?.let { "${it.firstName} ${it.lastName}".trim() },
            userInitials = user?.let { "${it.firstName.take(1)}${it.lastName.take(1)}".uppercase() }.orEmpty(),
            clientId = user?.let { gymStore.clientId?.value },
            barcodeFormat = gymStore.settings?.barcodeType?.takeIf { user != null }?.let(BarcodeFormatMapper::toBarcodeFormat),
            locationName = locationName,
        )
        items.value = if (user == null) listOf(header) else listOf(header, MoreMenuItem.Link(NavigationDestination.SignOut))
        locationSelectorVisible.value = gymStore.gyms.orEmpty().size > 1
    }

    fun signOut(onSignedOut: () -> Unit) {
        viewModelScope.launch {
            identityRepository.signOut()
            onSignedOut()
        }
    }
}
