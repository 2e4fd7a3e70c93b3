package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The class detail's arguments, under the keys NavigationBookDirections, the Home and Profile screens and the
 * book://class deep link put them: the class instance, its site, the region it was opened from, whether it is an
 * enrollment, and whether the screen stands on its own (hosted by ClassDetailsActivity: the toolbar closes it).
 */
data class ClassDetailFragmentArgs(
    val classInstanceId: Long,
    val siteId: Long = 0,
    val region: String = "",
    val isEnrollment: Boolean = false,
    val isModal: Boolean = false,
    val excludeAutoSelectCheck: Boolean = false,
) : NavArgs {
    val serviceId: Long get() = classInstanceId
    val businessId: Long get() = siteId
    val origin: Boolean get() = isEnrollment
    val isStaffAppEnabled: Boolean get() = isModal

    fun toBundle(): Bundle = bundleOf(
        "classInstanceId" to classInstanceId, "siteId" to siteId, "region" to region, "isEnrollment" to isEnrollment,
        "isModal" to isModal, "excludeAutoSelectCheck" to excludeAutoSelectCheck,
    )

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClassDetailFragmentArgs(
            bundle.getLong("classInstanceId"),
            bundle.getLong("siteId"),
            bundle.getString("region").orEmpty(),
            bundle.getBoolean("isEnrollment"),
            bundle.getBoolean("isModal"),
            bundle.getBoolean("excludeAutoSelectCheck"),
        )
    }
}
