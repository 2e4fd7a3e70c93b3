/*
 * Tests QuickCheckinReceiver against a booked class. bookedClass signs u-1001 in and takes the
 * server's first booked visit with a class. It sets the server clock some minutes before that
 * visit starts and shows its NEW_CHECKIN notification. quickCheckIn then hands the receiver its
 * action with that Visit. At 10 minutes ahead the check-in is expected to succeed and clear the
 * notification. At 180 minutes ahead it is expected to be refused, leaving a retry notification.
 */
package com.weldaza.fma.geofence

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.model.Visit
import com.weldaza.fma.feature.home.serverTimeAt
import com.weldaza.fma.feature.home.upcomingVisits
import com.weldaza.standin.VisitStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QuickCheckinReceiverTest {
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** A class the member booked, starting [minutesAhead] from the server's now, with its check-in notification showing. */
    private fun bookedClass(minutesAhead: Long): Pair<com.weldaza.standin.Visit, Visit> {
        signIn("u-1001")
        // Only booked visits with a class id qualify. first throws if the server has none.
        val booked = upcomingVisits().first { it.status == VisitStatus.BOOKED && it.classId != null }
        // With minutesAhead = 10, the server's now becomes the class start minus 10 minutes.
        serverTimeAt(booked.start.minusMinutes(minutesAhead))
        val visit = Visit(booked.id, booked.name, Date.from(booked.start.toInstant()), false, false)
        // Shows the notification first, so there is one for the receiver to clear or replace.
        NotificationFactory.showNotification(app, visit, NotificationFactory.NotificationType.NEW_CHECKIN)
        return booked to visit
    }

    /**
     * onReceive is called directly, not through a sent broadcast.
     */
    private fun quickCheckIn(visit: Visit) = QuickCheckinReceiver().onReceive(app,
        Intent(QuickCheckinReceiver.ACTION_QUICK_CHECKIN).putExtra(QuickCheckinReceiver.EXTRA_VISIT, visit))

    @Test
    fun quickCheckInChecksTheMemberInAndClearsTheNotification() {
        val (booked, visit) = bookedClass(minutesAhead = 10)
        assertEquals("Quick check-in", notifications.allNotifications.single().actions.single().title)

        quickCheckIn(visit)

        waitUntil { notifications.allNotifications.isEmpty() }
        // Reads status on the object from upcomingVisits, which the test expects the server's
        // check-in to update.
        assertEquals(VisitStatus.CHECKED_IN, booked.status)
    }

    @Test
    fun checkInRefusedOutsideTheWindowOffersARetry() {
        val (booked, visit) = bookedClass(minutesAhead = 180)

        quickCheckIn(visit)

        // A refusal should replace the notification's action with "Retry check-in" and leave the
        // visit BOOKED.
        waitUntil { notifications.allNotifications.singleOrNull()?.actions?.single()?.title == "Retry check-in" }
        assertEquals(VisitStatus.BOOKED, booked.status)
        val text = notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
        assertTrue(text.startsWith("You are near the studio for ${booked.name}"))
    }
}
