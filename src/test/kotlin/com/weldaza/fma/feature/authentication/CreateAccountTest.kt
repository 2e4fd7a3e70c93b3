/*
 * Walks the create-account flow from the landing screen, in an activity started in CREATE_ACCOUNT
 * mode. The first test checks that the form reaches the server, that the check-your-email dialog
 * names the address, and that a verified member can sign in. The second checks the errors for
 * missing fields, and that an already-known address leads to the sign-in screen. openForm taps
 * through the landing screen to the form. error reads a field's TextInputLayout message.
 * waitForDialog waits until the tagged dialog has a view.
 */
package com.weldaza.fma.feature.authentication

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthTestSupport.click
import com.weldaza.fma.feature.authentication.AuthTestSupport.followVerificationLink
import com.weldaza.fma.feature.authentication.AuthTestSupport.launch
import com.weldaza.fma.feature.authentication.AuthTestSupport.screen
import com.weldaza.fma.feature.authentication.AuthTestSupport.signIn
import com.weldaza.fma.feature.authentication.AuthTestSupport.tap
import com.weldaza.fma.feature.authentication.AuthTestSupport.text
import com.weldaza.fma.feature.authentication.AuthTestSupport.type
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.login.CreateAccountLandingFragment
import com.weldaza.fma.feature.login.LoginFragment
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {
    /**
     * Returns null when the field has no error set.
     */
    private fun CreateAccountFragment.error(id: Int) = requireView().findViewById<TextInputLayout>(id)!!.error?.toString()

    private fun openForm(): Pair<AuthenticationActivity, CreateAccountFragment> {
        val activity = launch(StartMode.CREATE_ACCOUNT).get()
        // The continue button gets a real touch down and up rather than performClick.
        tap(activity.screen<CreateAccountLandingFragment>().requireView().findViewById(R.id.continueWithEmailButton)!!)
        // screen() infers CreateAccountFragment from the return type and waits until it is the
        // shown screen.
        return activity to activity.screen()
    }

    @Test
    fun newMemberCreatesAnAccountVerifiesItAndSignsIn() {
        val (activity, form) = openForm()
        form.type(R.id.email, "riley@example.com")
        // The form has two stages. This first Next checks the e-mail, then reveals the password
        // section and locks the e-mail field.
        form.click(R.id.buttonNext)
        waitUntil { form.requireView().findViewById<View>(R.id.passwordView)!!.visibility == View.VISIBLE }
        assertFalse(form.requireView().findViewById<View>(R.id.email)!!.isEnabled)
        assertEquals("United States", form.text(R.id.country))

        form.type(R.id.password, "Sunrise9")
        form.type(R.id.passwordConfirm, "Sunrise9")
        form.type(R.id.firstName, "Riley")
        form.type(R.id.lastName, "Park")
        // The second Next submits the whole form.
        form.click(R.id.buttonNext)
        val dialog = waitForDialog(form)
        assertEquals("riley@example.com", dialog.text(R.id.userEmailAddress))
        val riley = HostApplication.server!!.state.memberByEmail("riley@example.com")!!
        // The server stores the country as the code "US" and the member as unverified. verified is
        // turned into a string so all four fit one list.
        assertEquals(listOf("Riley", "Park", "US", "false"), listOf(riley.firstName, riley.lastName, riley.country, "${riley.verified}"))

        dialog.click(R.id.okButton)
        val login = activity.screen<LoginFragment>()
        followVerificationLink("riley@example.com")
        // riley is the server's live record, fetched before following the link, so this checks
        // that the link changed it in place.
        assertTrue(riley.verified)
        login.signIn("riley@example.com", "Sunrise9")
        waitUntil { activity.isFinishing }
        // A successful sign-in finishes the authentication activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun missingFieldsAreNamedAndATakenEmailGoesToSignIn() {
        val (activity, form) = openForm()
        // An empty e-mail stops the first stage with the missing-e-mail error.
        form.click(R.id.buttonNext)
        assertEquals(app.getString(R.string.validation_email_missing), form.error(R.id.emailInputLayout))

        form.type(R.id.email, "new@example.com")
        form.click(R.id.buttonNext)
        waitUntil { form.requireView().findViewById<View>(R.id.passwordView)!!.visibility == View.VISIBLE }
        form.type(R.id.password, "Sunrise9")
        form.type(R.id.passwordConfirm, "Sunrise9")
        // First name is left blank on purpose, so submitting must show its error.
        form.type(R.id.lastName, "Park")
        form.click(R.id.buttonNext)
        assertEquals(app.getString(R.string.requirement_first_name_missing), form.error(R.id.firstNameInputLayout))
        // No member exists for the address, so nothing was sent to the server.
        assertTrue(HostApplication.server!!.state.memberByEmail("new@example.com") == null)

        val (again, taken) = openForm()
        taken.type(R.id.email, "alex@example.com")
        taken.click(R.id.buttonNext)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        again.screen<LoginFragment>()
        assertFalse(activity.isFinishing)
    }


    private fun waitForDialog(form: CreateAccountFragment): CheckYourEmailDialogFragment {
        // Waits for the dialog's view, not just its fragment, because the callers read its texts
        // and click its button.
        waitUntil { form.childFragmentManager.findFragmentByTag("CheckYourEmailDialog")?.view != null }
        return form.childFragmentManager.findFragmentByTag("CheckYourEmailDialog") as CheckYourEmailDialogFragment
    }
}
