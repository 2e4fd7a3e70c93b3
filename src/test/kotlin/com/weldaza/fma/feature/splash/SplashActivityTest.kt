/*
 * Robolectric tests of where SplashActivity sends the member at start-up. launch builds the splash
 * and polls until it starts an activity or shows a dialog. It returns the SplashViewModel's
 * InitState with the started intent, if there is one. The tests vary what is stored before launch:
 * a gym id, a signed-in identity, location permission and the notice preference. They also vary
 * what the test server does: it recommends a newer version, closes sessions or stops. The tests
 * then check the state, the next activity, the dialog shown or the broadcast sent.
 */
package com.weldaza.fma.feature.splash

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import appinit.InitState
import com.google.gson.Gson
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.di.userStorageQualifier
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.UserIdentityInfo
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.KeyedPreferenceStorage

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun skipPlayServicesNotice() {
        // Robolectric's device has no Play services: the member already dismissed that notice for good
        app.getSharedPreferences("FMAPref", Context.MODE_PRIVATE).edit()
            .putBoolean("SplashActivity.DONT_SHOW_AGAIN_PREF", true).commit()
    }

    /**
     * Returns a null intent when only a dialog appeared, as in the update, sign-out and
     * network-error cases.
     */
    private fun launch(): Pair<InitState, Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val viewModel = splash.getViewModel<SplashViewModel>()
        var started: Intent? = null
        waitUntil {
            // The elvis chain keeps the first intent found, since a later poll would take the next
            // intent off the queue or find nothing.
            started = started ?: shadowOf(splash).nextStartedActivity ?: shadowOf(splash.application).nextStartedActivity
            started != null || ShadowDialog.getLatestDialog()?.isShowing == true
        }
        // The !! fails the test if the view model has no state by the time the wait ends.
        return viewModel.getInitState().value!! to started
    }

    @Test
    fun firstRunWithoutLocationGoesToTheLocationChoice() {
        val (state, started) = launch()
        // Even with no location the state is Home; the missing location only changes which
        // activity is started.
        assertEquals(InitState.Home, state)
        assertEquals("com.weldaza.fma.views.InitLocationActivity", started?.component?.className)
    }

    @Test
    fun returningMemberWithLocationGoesToTheMainScreen() {
        // The gym id is stored as the string "102" in the app's default preference file; the state
        // below carries it as the number 102.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("bma.gym_id", "102").commit()
        val (state, started) = launch()
        assertEquals(InitState.Ready(null, 102), state)
        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", started?.component?.className)
        // the splash does not stay under the main screen
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, started!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun aMemberWhoAllowedLocationHasTheirGeofencesRegisteredAtStartUp() {
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("bma.gym_id", "102").commit()
        // Fine location is granted before launch, and the test expects the start-up to send the
        // register broadcast.
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        launch()
        assertTrue(shadowOf(app as Application).broadcastIntents.any { it.action == "com.weldaza.akrfitness.GEOFENCE_REGISTER" })
    }

    @Test
    fun closingThePlayServicesNoticeWithBackStillGoesOn() {
        app.getSharedPreferences("FMAPref", Context.MODE_PRIVATE).edit()
            .remove("SplashActivity.DONT_SHOW_AGAIN_PREF").commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // cancel() acts as the back key would, rather than pressing one of the dialog's buttons.
        ShadowDialog.getLatestDialog().cancel()
        var started: Intent? = null
        waitUntil {
            started = started ?: shadowOf(splash).nextStartedActivity ?: shadowOf(splash.application).nextStartedActivity
            started != null
        }
        assertEquals("com.weldaza.fma.views.InitLocationActivity", started?.component?.className)
    }

    @Test
    fun aDeprecatedVersionSuggestsAnUpdateEvenWithoutLocationAndNotNowGoesOn() {
        // The server's site config now recommends version 2.0.0, and the splash asks about it
        // before the location choice.
        HostApplication.server!!.studio.site["app"].asJsonObject.addProperty("recommendedVersion", "2.0.0")
        val (state, started) = launch()
        assertEquals(InitState.LocationPrompt, state)
        // Nothing is started while the update dialog is up; its negative button continues, and the
        // next start is read from the application.
        assertNull(started)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        var next: Intent? = null
        waitUntil { next = shadowOf(app as Application).nextStartedActivity; next != null }
        assertEquals("com.weldaza.fma.views.InitLocationActivity", next?.component?.className)
    }

    @Test
    fun aSessionTheServerRefusesSignsTheMemberOutAndAsksThemToSignIn() {
        signIn("u-1001")
        GlobalContext.get().get<KeyedPreferenceStorage>(userStorageQualifier)
            .set(Gson().toJson(UserIdentityInfo(IdentityUserId("u-1001"), "alex@example.com", "Alex", "Rivera")))
        HostApplication.server!!.state.closeSessions("u-1001")

        val (state, _) = launch()
        assertEquals(InitState.SignIn, state)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.generic_error_message_header), prompt.findViewById<android.widget.TextView>(android.R.id.message)?.text.toString())
        // nobody is signed in any more: More shows the sign-in card
        assertNull(GlobalContext.get().get<GetSelectedUserIdentityInfo>()(Unit))
    }

    @Test
    fun unreachableServerShowsTheNetworkErrorDialog() {
        // With the server stopped, start-up requests cannot be answered, and the splash must
        // report a network error.
        HostApplication.server!!.stop()
        val (state, _) = launch()
        assert(state is InitState.Error)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.network_operation_error), dialog.findViewById<android.widget.TextView>(android.R.id.message)?.text.toString())
    }
}
