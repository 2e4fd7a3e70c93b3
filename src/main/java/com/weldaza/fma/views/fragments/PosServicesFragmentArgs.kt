/*
 * Navigation arguments of the catalog screen, read from a Bundle by fromBundle. Every field is
 * optional: a missing or mismatched extra gives null, or false for isEligible.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import args.PosCategoryArgs
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule

/**
 * What the catalog screen sells for: a pricing category (Buy tab), a class, an appointment or an enrollment, as
 * their screens put them in the extras `posServicesFragment_ARG_*`.
 */
data class PosServicesFragmentArgs(
    val category: PosCategoryArgs? = null,
    val classType: ClassTypeObject? = null,
    val appointment: Appointment? = null,
    val classSchedule: ClassSchedule? = null,
    val region: String? = null,
    val promoCode: String? = null,
    val isEligible: Boolean = false,
) : NavArgs {
    /**
     * Copies the id, name and program type of the category nested in the category args into a new
     * ServiceCategory. It is null when either level is missing.
     */
    val serviceCategory: ServiceCategory?
        get() = category?.category?.let { ServiceCategory(it.id, it.name, it.programType) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PosServicesFragmentArgs {
            // Set before any read so that the app's own parcelable or serializable extras can be
            // resolved when the Bundle unparcels.
            bundle.classLoader = PosServicesFragmentArgs::class.java.classLoader
            // Each as? turns a value of the wrong type into null instead of throwing. promoCode
            // and isEligible are read under keys without the prefix.
            return PosServicesFragmentArgs(
                bundle.get("posServicesFragment_ARG_CATEGORY") as? PosCategoryArgs,
                bundle.get("posServicesFragment_ARG_CLASS") as? ClassTypeObject,
                bundle.get("posServicesFragment_ARG_APPOINTMENT") as? Appointment,
                bundle.get("posServicesFragment_ARG_ENROLLMENT") as? ClassSchedule,
                bundle.getString("posServicesFragment_ARG_REGION"),
                bundle.getString("promoCode"),
                bundle.getBoolean("isEligible"),
            )
        }
    }
}
