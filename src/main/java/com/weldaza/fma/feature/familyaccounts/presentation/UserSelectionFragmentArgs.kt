package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of [UserSelectionFragment]: the analytics region it was opened from. */
data class UserSelectionFragmentArgs(val region: String? = null) : NavArgs {
    fun toBundle() = Bundle().apply { putString("region", region) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = UserSelectionFragmentArgs(bundle.getString("region"))
    }
}
