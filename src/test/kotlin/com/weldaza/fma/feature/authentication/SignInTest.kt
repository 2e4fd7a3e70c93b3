/*
 * Robolectric tests of the sign-in screen. Each test launches the authentication activity in login
 * mode, drives its LoginFragment, and checks the outcome on screen. The first test also checks the
 * state shared through Koin singletons and the in-process server reached through
 * HostApplication.server. In that test a successful sign-in is followed until the activity
 * finishes with RESULT_OK. The member is then signed out through IdentityRepository, and the test
 * checks that the server session, stored token and selected identity are cleared. The second test
 * reads refusal reasons from the inline message layout, and the third checks the error set when
 * the email field is left empty.
 */
package com.weldaza.fma.feature.authentication

import android.app.Activity
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.feature.authentication.AuthTestSupport.launch
import com.weldaza.fma.feature.authentication.AuthTestSupport.screen
import com.weldaza.fma.feature.authentication.AuthTestSupport.signIn
import com.weldaza.fma.feature.authentication.AuthTestSupport.text
import com.weldaza.fma.feature.authentication.AuthTestSupport.type
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import com.weldaza.fma.feature.login.LoginFragment
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Returns the header text only while the message layout is visible, and null otherwise. Tests
     * can therefore wait for a message to appear or to change. The layout must exist in the
     * fragment's view, or the !! throws.
     */
    private fun LoginFragment.message(): String? = requireView().findViewById<View>(R.id.messageLayout)!!
        .takeIf { it.visibility == View.VISIBLE }?.let { text(R.id.messageHeader) }

    @Test
    fun memberSignsInAndTheWholeAppSeesThemUntilTheySignOut() {
        val activity = launch(StartMode.LOGIN).get()
        activity.screen<LoginFragment>().signIn("alex@example.com", "Passw0rd!")
        // Sign-in completes asynchronously, so the test polls until the activity is finishing
        // before it reads the result code.
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Login status and identity are read from Koin singletons rather than from the screen, so
        // the assertion shows the sign-in reached the rest of the app.
        assertTrue(get<GetUserLoginStatus>(GetUserLoginStatus::class.java).isLoggedIn())
        val identity = get<GetSelectedUserIdentityInfo>(GetSelectedUserIdentityInfo::class.java)(Unit)!!
        // Pairing the id with the first name checks both values in one assertion.
        assertEquals("u-1001" to "Alex", identity.identityUserId.value to identity.firstName)
        // This is the live server map, and it is read again after sign-out, so the same reference
        // shows the session being removed.
        val sessions = HostApplication.server!!.state.sessions
        assertTrue(sessions.values.any { it.memberId == "u-1001" })

        // signOut is a suspend function; runBlocking waits for it to finish, so the checks below
        // need no polling.
        runBlocking { get<IdentityRepository>(IdentityRepository::class.java).signOut() }
        assertFalse(sessions.values.any { it.memberId == "u-1001" })
        assertNull(get<PasswordTokenStorage>(PasswordTokenStorage::class.java).getToken())
        assertNull(get<GetSelectedUserIdentityInfo>(GetSelectedUserIdentityInfo::class.java)(Unit))
    }

    @Test
    fun refusedSignInsShowWhyInline() {
        val activity = launch(StartMode.LOGIN).get()
        val login = activity.screen<LoginFragment>()

        login.signIn("alex@example.com", "wrong")
        // The first refusal waits for any message and then compares it. Later refusals wait for
        // their specific text, because the previous message may still be showing.
        waitUntil { login.message() != null }
        assertEquals(app.getString(R.string.login_error_invalid_login_title), login.message())

        login.signIn("casey@example.com", "Passw0rd!")
        waitUntil { login.message() == app.getString(R.string.login_error_account_locked_title) }

        login.signIn("jordan@example.com", "Passw0rd!")
        waitUntil { login.message() == app.getString(R.string.login_error_unverified_title) }
        // This is the server's live member record, so a link set by the resend becomes visible on
        // it.
        val jordan = HostApplication.server!!.state.memberByEmail("jordan@example.com")!!
        assertNull(jordan.verificationLink)
        // Tapping the unverified message asks the server for a verification link, and the test
        // waits until the record holds one.
        login.requireView().findViewById<View>(R.id.messageLayout)!!.performClick()
        waitUntil { jordan.verificationLink != null }
        // None of the refused attempts finishes the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anEmptyFieldIsNamedWhenLeft() {
        val login = launch(StartMode.LOGIN).get().screen<LoginFragment>()
        val username = login.requireView().findViewById<View>(R.id.username)!!
        // No text is typed. Moving focus from the username field to the password field is what
        // validates the field being left.
        username.requestFocus()
        login.requireView().findViewById<View>(R.id.password)!!.requestFocus()
        assertEquals(app.getString(R.string.validation_email_missing),
            login.requireView().findViewById<TextInputLayout>(R.id.emailInputLayout)!!.error)
    }
}
