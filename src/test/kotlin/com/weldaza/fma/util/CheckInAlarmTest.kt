/*
 * Tests check-in reminders for a booked class. `scheduleCheckInAlarm` sets an alarm ahead of the
 * class by the studio's self-check-in lead time, read from `GymStore`. Delivering that alarm to
 * `AlarmReceiver` posts a "Time to check in" notification that opens `SplashActivity` with the
 * `CheckInData` and its link. Cancelling removes the alarm, and turning the geofence preference
 * off before delivery leaves no notification.
 */
package com.weldaza.fma.util

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.preference.PreferenceManager
import app.gym.GymStore
import checkin.CheckInData
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.services.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class CheckInAlarmTest {
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Tomorrow with nanoseconds cleared. The data holding this time is later compared by equality
     * after travelling through an intent extra.
     */
    private val classTime = ZonedDateTime.now().plusDays(1).withNano(0)
    /**
     * The last argument is the link the notification's intent is expected to carry as its data.
     */
    private val spin = CheckInData(4711, classTime, "6:30 PM", "Morning Spin", "AKR Fitness Downtown", 1, "akr://class/4711")

    @Before
    fun studioRemindsFifteenMinutesAhead() {
        // Makes `canScheduleExactAlarms` answer true for this test.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // A 15-minute self-check-in lead time is the value the expected trigger time is derived
        // from.
        GymStore.getInstance(app).setGymInfo(GymInfo(1, 1, GymSettings(selfCheckInAlarmMin = 15), null))
    }

    /**
     * Takes the next scheduled alarm and hands its `PendingIntent`'s saved intent straight to a
     * new `AlarmReceiver`, as the system would on firing. The `!!` fails the test when no alarm is
     * set.
     */
    private fun fireNextAlarm() {
        val alarm = alarms.peekNextScheduledAlarm()!!
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
    }

    @Test
    fun bookedClassRemindsToCheckInBeforeItStarts() {
        scheduleCheckInAlarm(app, spin)

        val alarm = alarms.peekNextScheduledAlarm()!!
        // Trigger time is class time minus 15 minutes, in epoch millis. A class at 18:30 fires at
        // 18:15.
        assertEquals(classTime.minusMinutes(15).toInstant().toEpochMilli(), alarm.triggerAtTime)
        fireNextAlarm()
        val notification = notifications.allNotifications.single()
        assertEquals("Time to check in", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        // The typed `getParcelableExtra(name, Class)` overload reads the data back for the
        // equality check.
        assertEquals(spin, opened.getParcelableExtra("check_in_data", CheckInData::class.java))
        assertEquals("akr://class/4711", opened.dataString)
    }

    @Test
    fun cancelledBookingOrRemindersOffLeaveNoNotification() {
        scheduleCheckInAlarm(app, spin)
        // Cancels with the class id as an `Int` plus the site id. Afterwards no alarm may remain.
        cancelCheckInAlarm(app, spin.classId.toInt(), spin.siteId)
        assertNull(alarms.peekNextScheduledAlarm())

        scheduleCheckInAlarm(app, spin)
        // The preference is turned off after scheduling but before delivery, so the notification
        // is suppressed by a check made when the alarm fires.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_key_geofence", false).commit()
        fireNextAlarm()
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
