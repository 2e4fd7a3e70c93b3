/*
 * Robolectric tests of third-party sign-in started from the create-account landing screen. Tapping
 * the Google button opens ThirdPartyAuthFragment, and in these tests the attempt ends in an error
 * dialog. errorDialog waits for a showing dialog other than the one passed in, so successive
 * dialogs can be told apart. The tests check that Retry replaces the fragment with a new attempt
 * and that Cancel returns to the landing screen. They also check that recreating the activity
 * shows the error again with only one dialog fragment in the host.
 */
package com.weldaza.fma.feature.authentication

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthTestSupport.click
import com.weldaza.fma.feature.authentication.AuthTestSupport.host
import com.weldaza.fma.feature.authentication.AuthTestSupport.launch
import com.weldaza.fma.feature.authentication.AuthTestSupport.screen
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.login.CreateAccountLandingFragment
import com.weldaza.fma.feature.login.ThirdPartyAuthErrorDialogFragment
import com.weldaza.fma.feature.login.ThirdPartyAuthFragment
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThirdPartyAuthTest {
    /**
     * Polls until the latest dialog is showing and is not the one given as after. Passing null
     * accepts the first dialog shown; passing an earlier dialog waits for its replacement.
     */
    private fun errorDialog(after: android.app.Dialog?): AlertDialog {
        waitUntil { ShadowDialog.getLatestDialog().let { it !== after && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aProviderThatCannotSignInOffersRetryAndCancel() {
        val activity = launch(StartMode.CREATE_ACCOUNT).get()
        activity.screen<CreateAccountLandingFragment>().click(R.id.continueWithGoogleButton)
        val first = activity.screen<ThirdPartyAuthFragment>()
        // The toolbar title shows that the fragment was opened for account creation.
        assertEquals(app.getString(R.string.create_account), first.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.appToolbar)!!.title)

        val dialog = errorDialog(null)
        assertEquals(app.getString(R.string.third_party_auth_error_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // Retry (the positive button) starts a new attempt, which fails again and shows a new
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val retry = errorDialog(dialog)
        // The fragment shown after the retry is expected to be a different instance from the first
        // one.
        assertNotSame(first, activity.screen<ThirdPartyAuthFragment>())

        // Cancel (the negative button) leaves the flow, and the landing fragment is expected to be
        // the shown screen again.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        activity.screen<CreateAccountLandingFragment>()
    }

    @Test
    fun theErrorDialogStaysOpenOnceWhenTheScreenIsRecreated() {
        val controller = launch(StartMode.CREATE_ACCOUNT)
        controller.get().screen<CreateAccountLandingFragment>().click(R.id.continueWithGoogleButton)
        val dialog = errorDialog(null)

        // a rotation shows the same error again, without signing in (or navigating) anew
        val activity = controller.recreate().get()
        // Passing the pre-recreation dialog makes the wait accept only the dialog that is restored
        // after recreation.
        val shown = errorDialog(dialog)
        assertEquals(app.getString(R.string.third_party_auth_error_message), shown.findViewById<TextView>(android.R.id.message)!!.text)
        // Counting ThirdPartyAuthErrorDialogFragment instances in the host's child manager checks
        // that the restored dialog was not added a second time.
        assertEquals(1, activity.host.childFragmentManager.fragments.count { it is ThirdPartyAuthErrorDialogFragment })
        // and the flow goes on from it
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        activity.screen<CreateAccountLandingFragment>()
    }
}
