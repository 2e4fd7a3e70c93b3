/*
 * Calls GeofenceRegistrationReceiver.onReceive directly with its register action and checks two
 * effects. Once location permission is granted, the studio's locations are loaded into GymStore. A
 * proximity alert at a location where the member has a booked class then leads to a check-in
 * notification. The alert is found as the PendingIntent for AlarmReceiver's GEOFENCE_ALARM that
 * registration is expected to create, and it is fired by hand with the entering extra a location
 * manager adds.
 */
package com.weldaza.fma.geofence

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import app.gym.GymStore
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.services.AlarmReceiver
import com.weldaza.fma.util.AlarmScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeofenceRegistrationReceiverTest {
    private val register = Intent(GeofenceRegistrationReceiver.REGISTER_ACTION)
    /**
     * A getter, so every read shadows the current NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun signedInMemberWithLocationAccessGetsTheStudioLocationsWatched() {
        signIn()
        val store = GymStore.getInstance(app)

        GeofenceRegistrationReceiver().onReceive(app, register)
        // The first call runs before the permission is granted, and nothing may be loaded.
        assertTrue("nothing is loaded without location access", store.locations.isNullOrEmpty())

        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        GeofenceRegistrationReceiver().onReceive(app, register)
        // Names must match in this exact order.
        waitUntil { store.locations?.map { it.name } == listOf("AKR Fitness Downtown", "AKR Fitness Eastside", "AKR Fitness Portland") }
    }

    @Test
    fun enteringALocationWhereTheMemberHasAClassShowsItsCheckInNotification() {
        signIn()
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        GeofenceRegistrationReceiver().onReceive(app, register)
        // the alert the location manager raises on entering Downtown (location 101), where Power Yoga is booked
        val alert = {
            PendingIntent.getBroadcast(app, 101, Intent(app, AlarmReceiver::class.java).setAction(AlarmReceiver.GEOFENCE_ALARM),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        }
        // Waits until the registered intent carries a visit under VISIT_KEY.
        waitUntil { alert()?.let { shadowOf(it).savedIntent.getStringExtra(AlarmScheduler.VISIT_KEY) } != null }

        // The fill-in intent with KEY_PROXIMITY_ENTERING true marks the alert as entering the
        // area.
        alert()!!.send(app, 0, Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
        waitUntil { notifications.allNotifications.isNotEmpty() }
        // single fails if there is no notification or more than one.
        val notification = notifications.allNotifications.single()
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith("You are near the studio for Power Yoga"))
        assertEquals("Quick check-in", notification.actions.single().title)
    }
}
