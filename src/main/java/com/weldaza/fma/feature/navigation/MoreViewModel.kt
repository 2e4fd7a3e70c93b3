/*
 * Builds the More tab's entries and signs the member out. refreshItems builds the header at once
 * from the selected user and GymStore, and sets the location-selector flag. It then fetches promo
 * groups and global settings in a viewModelScope coroutine and publishes the header and links to
 * menuItems in one update. No list is emitted until both lookups have returned or failed.
 */
package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import kotlinx.coroutines.launch
import menu.MenuItem

/** The More tab: who is signed in (or the sign-in card), the items they can open, and signing out. */
class MoreViewModel(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val identityRepository: IdentityRepository,
    private val gymStore: GymStore,
    private val getPromoGroups: GetPromoGroups,
    private val getWapGlobalSettings: GetWapGlobalSettings,
) : ViewModel() {
    private val items = MutableLiveData<List<MoreMenuItem>>()
    private val locationSelectorVisible = MutableLiveData<Boolean>()

    fun menuItems(): LiveData<List<MoreMenuItem>> = items

    /** The location can be changed here when the studio has more than one. */
    fun isLocationSelectorVisible(): LiveData<Boolean> = locationSelectorVisible

    fun refreshItems() {
        val user = getSelectedUserIdentityInfo(Unit)
        val gymId = gymStore.locationIdString
        // The name is empty when the gym list is null or no gym matches the selected location id.
        val locationName = gymStore.gyms.orEmpty().firstOrNull { it.id == gymId }?.name.orEmpty()
        val settings = gymStore.settings
        // With no signed-in user the client id stays null even if the store holds one, and that
        // also keeps the barcode card out of the header.
        val clientId = user?.let { gymStore.clientId?.value }
        // For a user named "Ann" "Lee", the name is "Ann Lee" and the initials are "AL". With an
        // empty last name, trim gives "Ann" and the initials are "A". The header uses a Barcode
        // item only when the settings give a barcode type and a client id exists, and
        // ProfileHeader otherwise.
        val header = MoreMenuItem.Header(
            userName = user?.let { "${it.firstName} ${it.lastName}".trim() },
            userInitials = user?.let { "${it.firstName.take(1)}${it.lastName.take(1)}".uppercase() }.orEmpty(),
            clientId = clientId,
            locationName = locationName,
            item = settings?.barcodeType?.takeIf { clientId != null }
                ?.let { MenuItem.Barcode(url = null, barcodeType = it, message = clientId) } ?: MenuItem.ProfileHeader,
        )
        // The flag is set before the coroutine starts, so it can arrive ahead of the list. It is
        // true only when the store holds at least two gyms.
        locationSelectorVisible.value = gymStore.gyms.orEmpty().size > 1
        viewModelScope.launch {
            // A failed promo lookup gives an empty list, so only the promo rows drop out and the
            // rest of the list is still published.
            val promoGroups = if (settings?.isWhatsHotEnabled == true) runCatching { getPromoGroups() }.getOrNull().orEmpty() else emptyList()
            // the Buy tab gives its place in the bottom bar to the Video tab when the studio offers virtual wellness
            val buyTabHidden = runCatching { getWapGlobalSettings() }.getOrNull()?.virtualWellnessSiteId != null
            // Promo groups come first, then the fixed entries in this order. listOfNotNull drops
            // each entry whose takeIf condition fails. Buy needs the Video tab to have taken its
            // place and needs enableBuyServicesTab not to be false, and null settings count as
            // enabled.
            val links = promoGroups.map { MenuItem.WapPromoGroup(it) } + listOfNotNull(
                MenuItem.Buy.takeIf { buyTabHidden && settings?.enableBuyServicesTab != false },
                MenuItem.Perkville.takeIf { user != null },
                MenuItem.Reviews.takeIf { gymStore.canShowReviews() },
                MenuItem.LocationInfo,
                MenuItem.Settings,
                MenuItem.SignOut.takeIf { user != null },
            )
            // The header is always the first entry, and the adapter relies on it.
            items.value = listOf(header) + links.map { MoreMenuItem.Link(it) }
        }
    }

    fun signOut(onSignedOut: () -> Unit) {
        viewModelScope.launch {
            identityRepository.signOut()
            // This runs only after signOut returns; if signOut throws, the callback is skipped.
            onSignedOut()
        }
    }
}
