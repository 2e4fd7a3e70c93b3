/*
 * Defines the fixed set of bottom navigation tabs. Each object bundles what one menu entry needs:
 * a destination id, a title string and an icon drawable.
 */
package com.weldaza.fma.feature.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.weldaza.akrfitness.R

/**
 * When navId is used as a menu item id, it must equal a destination id in the navigation graph.
 * Otherwise setupWithNavController cannot link that tab to a screen.
 */
sealed class BottomNavItem(@IdRes val navId: Int, @StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    object BookNavItem : BottomNavItem(R.id.book_nav, R.string.navigation_tab_book, R.drawable.ic_bottom_nav_book)

    object HomeNavItem : BottomNavItem(R.id.home_nav, R.string.navigation_tab_home, R.drawable.ic_bottom_nav_home)

    object VideoNavItem : BottomNavItem(R.id.video_nav, R.string.navigation_tab_video, R.drawable.ic_bottom_nav_video)

    object BuyNavItem : BottomNavItem(R.id.buy_nav, R.string.navigation_tab_buy, R.drawable.ic_bottom_nav_buy)

    object ProfileNavItem : BottomNavItem(R.id.profile_nav, R.string.navigation_tab_profile, R.drawable.ic_bottom_nav_profile)

    object MoreNavItem : BottomNavItem(R.id.more_nav, R.string.navigation_tab_more, R.drawable.ic_bottom_nav_more)
}
