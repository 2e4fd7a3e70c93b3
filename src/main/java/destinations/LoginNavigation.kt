package destinations

import com.google.zxing.BarcodeFormat
import com.weldaza.fma.core.domain.WapPromoGroupEntity

/** Where an entry of the More menu leads, with the [title] its row shows. */
sealed class LoginNavigation(val title: String) {
    class WapPromoGroup(pickupLocation: String, val wapPromoGroup: WapPromoGroupEntity) : LoginNavigation(pickupLocation)

    /** The member's card: [content] drawn as a barcode of [barcodeFormat]; [url] the member's photo. */
    class Barcode(val url: String?, val barcodeFormat: BarcodeFormat, val content: String) : LoginNavigation(content)

    class Buy(title: String) : LoginNavigation(title)

    object ProfileHeader : LoginNavigation("")

    class Perkville(title: String) : LoginNavigation(title)

    class Reviews(title: String) : LoginNavigation(title)

    class LocationInfo(title: String) : LoginNavigation(title)

    class Notifications(title: String) : LoginNavigation(title)

    class Settings(title: String) : LoginNavigation(title)

    class SignOut(title: String) : LoginNavigation(title)
}
