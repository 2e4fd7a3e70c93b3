/*
 * Tests the FCM message handler by calling `onMessageReceived` directly with a data-only
 * `RemoteMessage`, then inspecting the shadow notification manager. A "message" entry gives one
 * notification whose tap intent opens `SplashActivity` with the text. Opening the splash with that
 * intent shows the text in a dialog and holds back navigation until the dialog is confirmed. Data
 * without "message" posts nothing.
 */
package com.weldaza.fma.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.RemoteMessage
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BrandedAppMessagingServiceTest {
    /**
     * A getter, so the shadow `NotificationManager` is looked up again on every access.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun receive(vararg data: Pair<String, String>) {
        // The service is only created, not started. Each message is handed straight to
        // `onMessageReceived` on the test thread.
        val service = Robolectric.buildService(BrandedAppMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("studio@fcm").setData(mapOf(*data)).build())
    }

    @Test
    fun pushMessageIsShownAndOpensTheAppWithIt() {
        // A single data entry under the key "message". Its value is expected both as the
        // notification text and as the intent extra.
        receive("message" to "Studio closed Monday for maintenance")

        val notification = notifications.allNotifications.single()
        assertEquals("Studio closed Monday for maintenance", notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        // `savedIntent` is the `Intent` wrapped by the notification's `PendingIntent`. The test
        // checks what a tap would launch without launching anything.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertEquals("Studio closed Monday for maintenance", opened.getStringExtra(BrandedAppMessagingService.EXTRA_MESSAGE))
    }

    @Test
    fun tappedPushMessageIsShownThenTheMainScreenOpens() {
        // Marks the splash as not to be shown again and stores location 102 before the message
        // arrives. With both set, the last assertion expects the splash to go on to
        // `BottomNavigationActivity` once the dialog is confirmed.
        app.getSharedPreferences("FMAPref", Context.MODE_PRIVATE).edit().putBoolean("SplashActivity.DONT_SHOW_AGAIN_PREF", true).commit()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putString("bma.gym_id", "102").commit()
        receive("message" to "Studio closed Monday for maintenance")
        val tapped = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent

        // `setup()` drives the splash through create, start and resume with the tapped intent as
        // its launch intent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tapped).setup().get()
        // Queries the latest dialog on each call and returns it only while it is an AppCompat
        // `AlertDialog` that is showing. Otherwise it returns null.
        val shown = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        waitUntil { shown()?.findViewById<TextView>(android.R.id.message)?.text == "Studio closed Monday for maintenance" }
        // While the message dialog is up, no activity has been started yet.
        assertNull(shadowOf(splash).nextStartedActivity)
        shown()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the dialog to close before reading which activity the splash started next.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", shadowOf(splash).nextStartedActivity?.component?.className)
    }

    @Test
    fun pushWithoutMessageShowsNothing() {
        // The data holds no "message" key, so the handler posts no notification.
        receive("campaign" to "spring")
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
