package menu

import com.weldaza.fma.core.domain.WapPromoGroupEntity

/** An entry of the More menu, as the studio's settings and the member's state call for it. */
sealed class MenuItem {
    /** A "What's hot" promotion group of the chosen location. */
    data class WapPromoGroup(val wapPromoGroup: WapPromoGroupEntity) : MenuItem()

    /** The member's header with their card: [message] (their client ID) as a barcode of the studio's [barcodeType]. */
    data class Barcode(val url: String?, val barcodeType: String?, val message: String?) : MenuItem()

    object Buy : MenuItem()

    /** The member's header (or the sign-in card) without a barcode. */
    object ProfileHeader : MenuItem()

    object Perkville : MenuItem()

    object Reviews : MenuItem()

    object LocationInfo : MenuItem()

    object Notifications : MenuItem()

    object Settings : MenuItem()

    object SignOut : MenuItem()
}
