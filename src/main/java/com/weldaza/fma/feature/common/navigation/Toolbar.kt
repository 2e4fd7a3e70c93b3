package com.weldaza.fma.feature.common.navigation

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import com.weldaza.akrfitness.R

/** Back arrow: goes back in [navController], or closes [activity] at the start of its graph. */
fun Toolbar.configureBackToolbar(navController: NavController, activity: Activity?) =
    configure(R.drawable.ic_arrow_back, navController, activity)

/** Close icon, for a screen shown modally. */
fun Toolbar.configureCloseToolbar(navController: NavController, activity: Activity?) =
    configure(R.drawable.ic_close, navController, activity)

private fun Toolbar.configure(icon: Int, navController: NavController, activity: Activity?) {
    setNavigationIcon(icon)
    setNavigationOnClickListener { if (!navController.popBackStack()) activity?.finish() }
}
