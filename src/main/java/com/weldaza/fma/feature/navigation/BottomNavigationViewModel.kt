package com.weldaza.fma.feature.navigation

import androidx.lifecycle.ViewModel
import app.gym.GymStore
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The bottom bar's tabs (at most five): the Video tab when the studio offers virtual wellness, else the Buy tab
 * when the location sells in the app.
 */
class BottomNavigationViewModel(
    private val getWapGlobalSettings: GetWapGlobalSettings,
    private val gymStore: GymStore,
) : ViewModel() {
    fun navItems(): Flow<List<BottomNavItem>?> = flow {
        val hasVideos = runCatching { getWapGlobalSettings() }.getOrNull()?.virtualWellnessSiteId != null
        val sells = gymStore.settings?.enableBuyServicesTab ?: true
        emit(
            listOfNotNull(
                BottomNavItem.HomeNavItem,
                BottomNavItem.BookNavItem,
                if (hasVideos) BottomNavItem.VideoNavItem else BottomNavItem.BuyNavItem.takeIf { sells },
                BottomNavItem.ProfileNavItem,
                BottomNavItem.MoreNavItem,
            ),
        )
    }

    /** Reselecting a tab is handled by the activity, which scrolls the tab's root itself. */
    fun reselectedTabEvents(): Flow<Unit> = emptyFlow()
}
