/*
 * Tests `CalendarHelper.addScheduleToCalendar` against an in-test content provider registered
 * under the calendar authority. The helper first lists the provider's calendars in a chooser.
 * After a pick it writes one event per class day in the schedule's date range, plus reminders
 * using the minutes from preferences. It then shows a success toast, and the test expects its
 * completion callback to have run.
 */
package com.weldaza.fma.util

import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CalendarHelperTest {
    /** The device's calendar provider: one calendar, and the events and reminders written to it. */
    class FakeCalendarProvider : ContentProvider() {
        /**
         * Every `ContentValues` the helper inserts into events, in insertion order.
         */
        val events = mutableListOf<ContentValues>()
        /**
         * Every `ContentValues` inserted under a reminders URI, in insertion order.
         */
        val reminders = mutableListOf<ContentValues>()
        override fun onCreate() = true
        /**
         * Ignores the URI, projection, selection and sort, and always answers one row: id 7, named
         * "Personal". This is why the chooser's first item is "Personal" and the events are
         * expected with `CALENDAR_ID` 7.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_id", "calendar_displayName")).apply { addRow(arrayOf<Any>(7, "Personal")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Routing is by path alone: any path containing "reminders" goes to the reminders
            // list, and every other insert counts as an event.
            val list = if (uri.path!!.contains("reminders")) reminders else events
            list += values!!
            // The new row id is the list size after the insert, so ids are distinct per list. For
            // example, the first and second events get …/1 and …/2.
            return Uri.withAppendedPath(uri, list.size.toString())
        }
        /**
         * Type lookup, delete and update return null or zero rows, so nothing the helper deletes
         * or updates is recorded.
         */
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Converts in the JVM default zone, the same zone the test expects in `EVENT_TIMEZONE`, so the
     * epoch millis compare directly.
     */
    private fun date(dateTime: LocalDateTime) = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant())

    @Test
    fun weeklyScheduleIsAddedToTheChosenCalendarWithReminders() {
        // Registers the provider under the "com.android.calendar" authority so `CalendarContract`
        // URIs resolve to it. It returns the instance whose lists are checked below.
        val provider = Robolectric.setupContentProvider(FakeCalendarProvider::class.java, "com.android.calendar")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The reminder lead time is stored as the string "15". The reminders are expected to carry
        // the integer 15 in `MINUTES`.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString(activity.getString(R.string.preference_key_calendar_reminder), "15").commit()
        // `plusWeeks(1)` followed by `with(MONDAY)` lands on the Monday of next week's ISO week.
        // That is 7 days ahead when today is a Monday and 1 day ahead when today is a Sunday, so
        // it is always in the future.
        val monday = LocalDate.now().plusWeeks(1).with(java.time.DayOfWeek.MONDAY)
        // The date range runs from that Monday to 15 days later, a Tuesday, with the class from
        // 18:00 to 19:00 on Mon and Wed. The matching days are offsets 0, 2, 7, 9 and 14.
        // Wednesday at offset 16 falls after the end, which gives 5 events.
        val schedule = ClassSchedule(1, ClassDescription(3, "Pilates Series", "Core <i>work</i>"),
            Location(1, 1, "Downtown", "12 Main St", "Springfield", 0.0, 0.0), null,
            date(monday.atStartOfDay()), date(monday.plusDays(15).atStartOfDay()),
            date(monday.atTime(18, 0)), date(monday.atTime(19, 0)), null, false, true,
            linkedMapOf("Mon" to true, "Wed" to true))
        // Set only by the completion callback below.
        var closed = false

        // The callback's two arguments are ignored; reaching it at all is what the test checks.
        CalendarHelper.addScheduleToCalendar(activity, schedule) { _, _ -> closed = true }
        // The chooser is a framework `android.app.AlertDialog`, not the AppCompat one, which is
        // why this cast is used.
        val chooser = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val list: ListView = chooser.listView
        assertEquals("Personal", list.adapter.getItem(0))
        // Clicking row 0 picks the "Personal" calendar, id 7.
        shadowOf(list).performItemClick(0)
        // Polls until the success toast appears, then drains the main looper. Work still queued on
        // the main thread therefore runs before `closed` is checked.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.calendar_added_success) }
        shadowOf(Looper.getMainLooper()).idle()

        // Mon, Wed, Mon, Wed, Mon of the next two weeks and a day, 18:00-19:00
        assertEquals(5, provider.events.size)
        // Sorted because the test does not rely on the order in which the events were inserted.
        val starts = provider.events.map { it.getAsLong(CalendarContract.Events.DTSTART) }.sorted()
        assertEquals(date(monday.atTime(18, 0)).time, starts.first())
        val first = provider.events.first { it.getAsLong(CalendarContract.Events.DTSTART) == starts.first() }
        // 3,600,000 ms is the one hour from 18:00 to 19:00.
        assertEquals(3_600_000L, first.getAsLong(CalendarContract.Events.DTEND) - starts.first())
        assertEquals(7L, first.getAsLong(CalendarContract.Events.CALENDAR_ID))
        assertEquals("Pilates Series", first.getAsString(CalendarContract.Events.TITLE))
        // The event location is the address and city joined with ", ".
        assertEquals("12 Main St, Springfield", first.getAsString(CalendarContract.Events.EVENT_LOCATION))
        assertEquals(TimeZone.getDefault().id, first.getAsString(CalendarContract.Events.EVENT_TIMEZONE))
        // One reminder for each of the five events.
        assertEquals(5, provider.reminders.size)
        assertEquals(15, provider.reminders.first().getAsInteger(CalendarContract.Reminders.MINUTES))
        assertEquals(true, closed)
    }
}
