/*
 * Maps each menu entry to its navigation destination. Display titles are read from string
 * resources through the given context, so they follow the current locale.
 */
package navigation

import android.content.Context
import barcode.toBarcodeFormat
import com.weldaza.akrfitness.R
import destinations.LoginNavigation
import menu.MenuItem

fun MenuItem.toNavigationItem(
    context: Context
): LoginNavigation =
    when (this) {
        is MenuItem.WapPromoGroup -> LoginNavigation.WapPromoGroup(pickupLocation = wapPromoGroup.title, wapPromoGroup = wapPromoGroup)
        is MenuItem.Barcode -> LoginNavigation.Barcode(
            url = url,
            barcodeFormat = barcodeType.let { it.toBarcodeFormat() },
            content = message ?: "",
        )
        MenuItem.Buy -> LoginNavigation.Buy(context.getString(R.string.navigation_tab_buy))
        // Unlike the other object entries, the profile header gets no title.
        MenuItem.ProfileHeader -> LoginNavigation.ProfileHeader
        MenuItem.Perkville -> LoginNavigation.Perkville(context.getString(R.string.menu_perkville))
        MenuItem.Reviews -> LoginNavigation.Reviews(context.getString(R.string.menu_reviews))
        MenuItem.LocationInfo -> LoginNavigation.LocationInfo(context.getString(R.string.location_info))
        MenuItem.Notifications -> LoginNavigation.Notifications(context.getString(R.string.menu_notifications))
        MenuItem.Settings -> LoginNavigation.Settings(context.getString(R.string.menu_settings))
        MenuItem.SignOut -> LoginNavigation.SignOut(context.getString(R.string.sign_out))
    }
