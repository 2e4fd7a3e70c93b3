package com.weldaza.fma.feature.navigation

import com.google.zxing.BarcodeFormat
import destination.NavigationDestination

/** An entry of the More tab as the view model decides it. */
sealed class MoreMenuItem {
    /** The signed-in member (or, when [userName] is null, the sign-in card), their barcode and the chosen location. */
    data class Header(
        val userName: String?,
        val userInitials: String,
        val clientId: String?,
        val barcodeFormat: BarcodeFormat?,
        val locationName: String,
    ) : MoreMenuItem()

    data class Link(val destination: NavigationDestination) : MoreMenuItem()
}

/** An entry of the More tab as its list shows it. */
sealed class MoreItem {
    data class Header(val header: MoreMenuItem.Header) : MoreItem()

    data class Link(val title: String, val destination: NavigationDestination) : MoreItem()
}
