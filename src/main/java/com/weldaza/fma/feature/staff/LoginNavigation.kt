package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.NavArgs

/** The staff detail screen's arguments (staff_nav): whose profile, at which site, from which region. */
data class LoginNavigation(val staffId: Long, val siteId: String, val region: String) : NavArgs {
    /**
     * Missing keys give staffId 0 and an empty site id and region instead of failing.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginNavigation(
            bundle.getLong("staff_id"), bundle.getString("site_id").orEmpty(), bundle.getString("region").orEmpty(),
        )
    }
}
