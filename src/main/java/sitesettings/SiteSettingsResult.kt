package sitesettings

import com.weldaza.fma.core.data.remote.model.Contact
import com.weldaza.fma.core.data.remote.model.GymSettings

/** A location's settings as the site settings operation answers them. */
data class SiteSettingsResult(
    val siteId: Int,
    val siteLocationId: Int,
    val settings: GymSettings?,
    val contact: Contact?,
    val locale: String? = null,
)
