package com.weldaza.fma.feature.common.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import com.weldaza.akrfitness.R

/** Back navigation of the app's screens: up in the graph, or out of the activity at its start. */
object NavigationHelper {
    @JvmStatic
    fun navigateUp(navController: NavController, activity: Activity?) {
        if (!navController.navigateUp()) activity?.finish()
    }

    @JvmStatic
    fun navigateBack(navController: NavController, activity: Activity?) {
        if (!navController.popBackStack()) activity?.finish()
    }
}

private fun Context.activity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.activity()
    else -> null
}

/** A back arrow on [toolbar] that navigates up, or finishes [activity] at the start of the graph. */
fun setupToolbar(toolbar: Toolbar, navController: NavController, activity: Activity?) {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
    toolbar.setNavigationContentDescription(R.string.navigate_up)
    toolbar.setNavigationOnClickListener { NavigationHelper.navigateUp(navController, activity) }
}

/** A close button on [toolbar] that leaves the modal screen. */
fun setupModalToolbar(toolbar: Toolbar, navController: NavController, activity: Activity?) {
    toolbar.setNavigationIcon(R.drawable.ic_close)
    toolbar.setNavigationContentDescription(R.string.close)
    toolbar.setNavigationOnClickListener { NavigationHelper.navigateBack(navController, activity) }
}

fun setUpToolbar(toolbar: Toolbar, navController: NavController) = toolbar.setupToolbar(navController)

fun Toolbar.setupToolbar(navController: NavController) = setupToolbar(this, navController, context.activity())

fun Toolbar.setUpNavigation(navController: NavController) = setupToolbar(this, navController, context.activity())

fun Toolbar.setupNavigation(navController: NavController, activity: Activity?) = setupToolbar(this, navController, activity)

fun Toolbar.setupToolbarWithNavController(navController: NavController) =
    setupToolbar(this, navController, context.activity())

fun Toolbar.setupActionBar(navController: NavController, activity: Activity?) = setupToolbar(this, navController, activity)

fun Toolbar.configureBackToolbar(navController: NavController, activity: Activity?) =
    setupToolbar(this, navController, activity)

fun Toolbar.configureCloseToolbar(navController: NavController, activity: Activity?) =
    setupModalToolbar(this, navController, activity)

fun Toolbar.setupCloseAndLogout(navController: NavController, activity: Activity?) =
    setupModalToolbar(this, navController, activity)

/** A signed-in member's toolbar: back navigation. */
fun Toolbar.setupSignedInToolbar(navController: NavController, activity: Activity?) =
    setupToolbar(this, navController, activity)

/** A signed-out visitor's toolbar: back navigation within the graph. */
fun Toolbar.setupSignedOutToolbar(navController: NavController) = setupToolbar(this, navController, context.activity())

/** Runs [listener] when the toolbar's navigation button is clicked. */
fun setNavigationClickListener(toolbar: Toolbar, listener: View.OnClickListener) =
    toolbar.setNavigationOnClickListener(listener)

fun Toolbar.setNavigationClickListener(action: () -> Unit) = setNavigationOnClickListener { action() }

fun Toolbar.setNavigationOnClick(action: () -> Unit) = setNavigationOnClickListener { action() }

fun Toolbar.onNavigationClick(action: () -> Unit) = setNavigationOnClickListener { action() }
