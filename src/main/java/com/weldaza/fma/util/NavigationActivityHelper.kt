package com.weldaza.fma.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.gym.GymStore
import com.weldaza.akrfitness.R

/**
 * Opens the app's main screen: the bottom navigation, or the location choice while no location is chosen.
 * The screens are named, not linked, so that this helper does not depend on the features it opens.
 */
object NavigationActivityHelper {
    /**
     * Activities are started by class name, so renaming or moving one of these classes still
     * compiles but fails when that screen is opened.
     */
    private const val BOTTOM_NAVIGATION = "com.weldaza.fma.feature.navigation.BottomNavigationActivity"
    private const val INIT_LOCATION = "com.weldaza.fma.views.InitLocationActivity"
    private const val SPLASH = "com.weldaza.fma.feature.splash.SplashActivity"

    /**
     * A location counts as chosen only when the stored id matches one of the known gyms. An id no
     * gym has leads to the location choice.
     */
    private fun isLocationChosen(context: Context): Boolean =
        GymStore.getInstance(context).gyms.any { it.id == GymStore.getInstance(context).locationIdString }

    private fun mainIntent(context: Context): Intent {
        // NEW_TASK lets a non-activity context start it. CLEAR_TASK makes the main screen replace
        // the whole task.
        return Intent().setClassName(context, if (isLocationChosen(context)) BOTTOM_NAVIGATION else INIT_LOCATION)
            .putExtra("home_enabled", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    /** Opens the main screen with [args] (a check-in visit, a deep link, ...). */
    @JvmStatic
    fun display(context: Context, args: Bundle) {
        context.startActivity(mainIntent(context).putExtras(args))
    }

    /** The services screen, selling what [args] names (posServicesFragment_ARG_...), answering 555 once bought. */
    @JvmStatic
    fun createIntent(context: Context?, args: Bundle): Intent =
        Intent().setClassName(checkNotNull(context), "com.weldaza.fma.feature.buy.BuyServicesActivity").putExtras(args)

    /** Opens the main screen in place of everything open. */
    @JvmStatic
    fun displayClearTask(activity: Activity) {
        // The task is cleared and the calling activity finishes as well.
        activity.startActivity(mainIntent(activity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    /** Opens the main screen in place of everything open (after signing out, or to choose another location). */
    @JvmStatic
    fun startNavigationActivity(context: Context) {
        context.startActivity(mainIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Shows the tapped push message the splash [context] was opened with, then opens the main screen. */
    @JvmStatic
    fun displayRemoteMessage(context: Context) {
        // With no message extra, or with a context that is not an activity, the main screen opens
        // at once.
        val message = (context as? Activity)?.intent?.getStringExtra("com.weldaza.fma.messaging.EXTRA_MESSAGE")
            ?: return context.startActivity(mainIntent(context))
        // The main screen opens only once the dialog is dismissed, so the message is read first.
        DialogHelper.buildDialog(context, context.getString(R.string.bma_app_name), message, null, null)
            .setOnDismissListener { context.startActivity(mainIntent(context)) }.show()
    }

    /** Opens the main screen once a location is chosen, in place of everything open. */
    @JvmStatic
    fun goHome(activity: Activity) = displayClearTask(activity)

    /** Opens the main screen the way the first-run location choice hands over to it. */
    @JvmStatic
    fun startMainActivity(activity: Activity) = displayClearTask(activity)

    /** Back from the location choice: to the main screen when a location is chosen (otherwise the app just closes). */
    @JvmStatic
    fun goBackHome(activity: Activity) {
        if (isLocationChosen(activity)) {
            // setFlags drops mainIntent's CLEAR_TASK. An existing main screen is brought back to
            // the top instead of the task being rebuilt.
            activity.startActivity(mainIntent(activity)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    /** Starts the app anew from its splash (which loads the chosen location's data again). */
    @JvmStatic
    fun restartApp(context: Context) {
        // A new task started at the splash, with nothing of the old task left below it.
        context.startActivity(Intent().setClassName(context, SPLASH)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** The buy screen for what [args] name (posServicesFragment_ARG_*): BuyServicesActivity with them as extras. */
    fun newPosIntent(context: Context?, args: Bundle): Intent =
        Intent(context, com.weldaza.fma.feature.buy.BuyServicesActivity::class.java).putExtras(args)
}
