package com.weldaza.fma.feature.authentication

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.login.LoginFragment
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.time.Duration

/** Drives the sign-in screens as a member does. */
object AuthTestSupport {
    fun launch(mode: AuthenticationActivity.StartMode): ActivityController<AuthenticationActivity> =
        Robolectric.buildActivity(
            AuthenticationActivity::class.java,
            Intent(app, AuthenticationActivity::class.java).putExtras(AuthenticationActivityArgs(mode).toBundle()),
        ).setup()

    val AuthenticationActivity.host: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.authenticationHostFragment) as NavHostFragment

    /** The screen shown now, once it is [T]. */
    inline fun <reified T : Fragment> AuthenticationActivity.screen(): T {
        waitUntil { host.childFragmentManager.primaryNavigationFragment is T }
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    fun Fragment.type(id: Int, text: String) = requireView().findViewById<TextView>(id)!!.setText(text)

    /** Clicks the view [id] at a member's pace (a second after what came before: the safe-click listeners wait that long). */
    fun Fragment.click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        requireView().findViewById<View>(id)!!.performClick()
    }

    fun Fragment.text(id: Int): String = requireView().findViewById<TextView>(id)!!.text.toString()

    /** Signs in on the sign-in screen, the password field's Done key sending the form. */
    fun LoginFragment.signIn(email: String, password: String) {
        type(R.id.username, email)
        type(R.id.password, password)
        requireView().findViewById<TextView>(R.id.password)!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /** Taps the middle of [view] (a Compose button, say), as a finger does. */
    fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Follows the link of the last verification e-mail the stand-in server sent to [email]. */
    fun followVerificationLink(email: String) {
        val server = HostApplication.server!!
        val link = server.state.memberByEmail(email)!!.verificationLink!!
        val base = app.getSharedPreferences("FMAPref", 0).getString("endpoint_url", null)!!
        URL(base + link).openStream().use { it.readBytes() }
    }
}
