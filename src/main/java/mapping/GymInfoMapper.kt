/*
 * Copies the site id, location id, settings and contact of loaded site settings into the app's gym
 * info.
 */
package mapping

import com.weldaza.fma.core.data.remote.model.GymInfo
import sitesettings.SiteSettingsResult

object GymInfoMapper {
    @JvmStatic
    fun toGymInfo(settings: SiteSettingsResult): GymInfo =
        GymInfo(settings.siteId, settings.siteLocationId, settings.settings, settings.contact)
}
