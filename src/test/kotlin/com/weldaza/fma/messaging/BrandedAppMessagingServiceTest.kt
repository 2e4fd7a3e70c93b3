package com.weldaza.fma.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.host.AppTestSupport.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrandedAppMessagingServiceTest {
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(BrandedAppMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("studio@fcm").setData(mapOf(*data)).build())
    }

    @Test
    fun pushMessageIsShownAndOpensTheAppWithIt() {
        receive("message" to "Studio closed Monday for maintenance")

        val notification = notifications.allNotifications.single()
        assertEquals("Studio closed Monday for maintenance", notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertEquals("Studio closed Monday for maintenance", opened.getStringExtra(BrandedAppMessagingService.EXTRA_MESSAGE))
    }

    @Test
    fun pushWithoutMessageShowsNothing() {
        receive("campaign" to "spring")
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
