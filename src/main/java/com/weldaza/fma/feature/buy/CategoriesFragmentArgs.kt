package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.navigation.NavArgs

/** The Buy tab's arguments: [useLocation] when it shows the chosen location's catalog with the signed-in toolbar. */
data class CategoriesFragmentArgs(val useLocation: Boolean = true) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoriesFragmentArgs {
            bundle.classLoader = CategoriesFragmentArgs::class.java.classLoader
            return CategoriesFragmentArgs(bundle.getBoolean("useLocation", true))
        }
    }
}
