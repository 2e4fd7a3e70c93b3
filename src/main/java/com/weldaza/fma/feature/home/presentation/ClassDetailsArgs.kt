package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** ClassDetailsActivity's extras, as the Home and Profile screens' directions put them: the class detail's arguments. */
data class ClassDetailsArgs(val bundle: Bundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClassDetailsArgs(bundle)
    }
}
