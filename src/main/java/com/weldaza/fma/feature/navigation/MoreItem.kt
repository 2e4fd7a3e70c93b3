package com.weldaza.fma.feature.navigation

import destinations.LoginNavigation
import menu.MenuItem

/** An entry of the More tab as the view model decides it. */
sealed class MoreMenuItem {
    /**
     * The signed-in member (or, when [userName] is null, the sign-in card) and the chosen location; [item] is the
     * member's card ([MenuItem.Barcode]) or their plain header.
     */
    data class Header(
        val userName: String?,
        val userInitials: String,
        val clientId: String?,
        val locationName: String,
        val item: MenuItem,
    ) : MoreMenuItem()

    data class Link(val item: MenuItem) : MoreMenuItem()
}

/** An entry of the More tab as its list shows it. */
sealed class MoreItem {
    data class Header(val header: MoreMenuItem.Header, val navigation: LoginNavigation) : MoreItem()

    data class Link(val navigation: LoginNavigation) : MoreItem()
}
