/*
 * Signing in with morgan's old credentials leads to a two-step move to a new account. Step one
 * requires names and a country. Step two requires the password and its confirmation to match, and
 * a mismatch sends nothing to the server. The move creates an unverified member with the new
 * password, shows the check-your-email dialog, and ends on the sign-in screen with the address
 * filled in.
 */
package com.weldaza.fma.feature.authentication

import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthTestSupport.click
import com.weldaza.fma.feature.authentication.AuthTestSupport.launch
import com.weldaza.fma.feature.authentication.AuthTestSupport.screen
import com.weldaza.fma.feature.authentication.AuthTestSupport.signIn
import com.weldaza.fma.feature.authentication.AuthTestSupport.text
import com.weldaza.fma.feature.authentication.AuthTestSupport.type
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.login.LoginFragment
import com.weldaza.fma.feature.login.MigrationStepOneFragment
import com.weldaza.fma.feature.login.MigrationStepTwoFragment
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    @Test
    fun legacyAccountMovesToANewAccountInTwoSteps() {
        val activity = launch(StartMode.LOGIN).get()
        activity.screen<LoginFragment>().signIn("morgan@example.com", "OldPass1")

        val stepOne = activity.screen<MigrationStepOneFragment>()
        // Next on an empty step one shows the missing-first-name error.
        stepOne.click(R.id.nextButton)
        assertEquals(app.getString(R.string.requirement_first_name_missing),
            stepOne.requireView().findViewById<TextInputLayout>(R.id.firstNameContainer)!!.error)
        stepOne.type(R.id.firstName, "Morgan")
        stepOne.type(R.id.lastName, "Hale")
        // The country list fills asynchronously, so the field needs its adapter before a country
        // is set. Passing false to setText skips filtering, so no suggestion popup opens.
        waitUntil { stepOne.requireView().findViewById<AutoCompleteTextView>(R.id.countryDropDown)!!.adapter != null }
        stepOne.requireView().findViewById<AutoCompleteTextView>(R.id.countryDropDown)!!.setText("United States", false)
        stepOne.click(R.id.nextButton)

        val stepTwo = activity.screen<MigrationStepTwoFragment>()
        assertEquals("morgan@example.com", stepTwo.text(R.id.email))
        stepTwo.type(R.id.password, "NewPass22")
        // The confirmation, "NewPass2", lacks the password's last character, so Done must be
        // refused.
        stepTwo.type(R.id.passwordConfirm, "NewPass2")
        stepTwo.click(R.id.doneButton)
        val server = HostApplication.server!!.state
        // An empty list proves the mismatched attempt migrated nothing.
        assertTrue(server.migratedLegacyAccounts.isEmpty())

        stepTwo.type(R.id.passwordConfirm, "NewPass22")
        stepTwo.click(R.id.doneButton)
        // The dialog counts only once its view exists, since it is clicked below.
        waitUntil { stepTwo.childFragmentManager.fragments.any { it is CheckYourEmailDialogFragment && it.view != null } }
        val morgan = server.memberByEmail("morgan@example.com")!!
        // The member holds the new password, "NewPass22", and the country code "US" rather than
        // the name typed.
        assertEquals(listOf("Morgan", "Hale", "US", "NewPass22"), listOf(morgan.firstName, morgan.lastName, morgan.country, morgan.password))
        assertFalse(morgan.verified)

        (stepTwo.childFragmentManager.fragments.single { it is CheckYourEmailDialogFragment }).click(R.id.okButton)
        // OK on the dialog returns to sign-in with the migrated address already in the username
        // field.
        assertEquals("morgan@example.com", activity.screen<LoginFragment>().text(R.id.username))
    }
}
