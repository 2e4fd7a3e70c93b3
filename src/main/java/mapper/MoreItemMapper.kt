package mapper

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.navigation.MoreItem
import com.weldaza.fma.feature.navigation.MoreMenuItem
import destination.NavigationDestination

fun MoreMenuItem.toMoreItem(context: Context): MoreItem =
    when (this) {
        is MoreMenuItem.Header -> MoreItem.Header(this)
        is MoreMenuItem.Link -> MoreItem.Link(context.getString(destination.titleRes()), destination)
    }

private fun NavigationDestination.titleRes(): Int =
    when (this) {
        NavigationDestination.Login -> R.string.more_log_in
        NavigationDestination.Home -> R.string.navigation_tab_home
        is NavigationDestination.WebView -> R.string.more_website
        NavigationDestination.Account -> R.string.navigation_tab_profile
        NavigationDestination.Credits -> R.string.navigation_tab_buy
        NavigationDestination.FamilyAccounts -> R.string.more_family_accounts
        NavigationDestination.Events -> R.string.navigation_tab_book
        NavigationDestination.VirtualWorkout -> R.string.navigation_tab_video
        NavigationDestination.Settings -> R.string.more_settings
        NavigationDestination.SignOut -> R.string.sign_out
    }
