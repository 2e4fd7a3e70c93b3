/*
 * Turns class listings or recurring class schedules into device calendar events, and can delete
 * them again. addClassesToCalendar and addScheduleToCalendar each build a list of CalendarEvent
 * holders and pass it to showCalendarChooser. That method asks the user to pick a calendar, then
 * writes the events and optional reminders through the calendar content provider on a worker
 * thread. getScheduleDates expands a schedule into weekly occurrences, and removeFromCalendar
 * deletes events by exact title, start and end. setToLatestTime and setToEarliestTime are
 * standalone day-boundary helpers.
 */
package com.weldaza.fma.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.widget.Toast;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.ClassSchedule;
import com.mindbodyonline.domain.ClassTypeObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import logging.Logger;

public class CalendarHelper {

    /**
     * Maps each class one-to-one onto an event. The HTML description is reduced to plain text
     * through Html.fromHtml so markup does not reach the calendar. Each class must carry a
     * location, since its address is read without a null check.
     */
    public static void addClassesToCalendar(Context context,
                                            List<ClassTypeObject> classes, DialogInterface.OnClickListener callback) {
        List<CalendarEvent> events = new ArrayList<CalendarHelper.CalendarEvent>();
        for (ClassTypeObject classObj : classes) {
            CalendarEvent calEvent = new CalendarEvent();

            calEvent.setTitle(classObj.getName());
            calEvent.setStartDate(classObj.getStartDate());
            calEvent.setEndDate(classObj.getEndDate());
            calEvent.setLocation(classObj.getLocation().getFullAddress(true));
            calEvent.setDescription(Html.fromHtml(classObj.getDescription()).toString());
            events.add(calEvent);
        }

        showCalendarChooser(events, callback, context);
    }

    /**
     * Nothing is shown when the query gives a null cursor or no rows. Exceptions raised while
     * querying or building the dialog are logged and reported with a toast, and the cursor is
     * closed in finally either way. Exceptions thrown later on the insert thread fall outside this
     * try.
     */
    public static void showCalendarChooser(final List<CalendarEvent> events, final DialogInterface.OnClickListener callback, final Context context) {
        Cursor cur = null;
        try {
            final ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.parse("content://com.android.calendar/calendars");
            // The projection order fixes the column indexes read below: index 0 is the id and
            // index 1 is the display name.
            String[] EVENT_PROJECTION = new String[]{
                    "_id",   		// 0
                    "calendar_displayName"     	// 1
            };

            // Run query
            cur = cr.query(uri, EVENT_PROJECTION, null, null, null);

            if (cur != null && cur.moveToFirst()) {
                // Both arrays are sized from the row count and filled in step, so position i in
                // the dialog list maps to calendar id calenderIDs[i].
                String[] calenderNames = new String[cur.getCount()];
                final int[] calenderIDs = new int[cur.getCount()];

                for (int i = 0; i < calenderNames.length; i++) {
                    calenderIDs[i] = cur.getInt(0);
                    calenderNames[i] = cur.getString(1);
                    cur.moveToNext();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The -1 means no item starts selected. The listener fires on the first tap, so
                // one tap both chooses and confirms.
                builder.setSingleChoiceItems(calenderNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (events.size() > 0) {
                            // The Handler binds to the thread running this click, so the worker
                            // thread can post the success toast back to it.
                            final Handler handler = new Handler();
                            // Provider writes run on a new thread so they do not block the thread
                            // that handled the click; events are inserted one at a time in list
                            // order.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    for (CalendarEvent event : events) {
                                        long startMillis = event.getStartDate().getTime();
                                        long endMillis = event.getEndDate().getTime();

                                        ContentValues values = new ContentValues();
                                        values.put(Events.CALENDAR_ID, calenderIDs[which]);
                                        values.put(Events.TITLE, event.getTitle());
                                        values.put(Events.EVENT_LOCATION, event.getLocation());
                                        values.put(Events.DESCRIPTION, event.getDescription());
                                        values.put(Events.DTSTART, startMillis);
                                        // Start and end are stored as epoch milliseconds, with the
                                        // device's default time zone as the event zone.
                                        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                                        // HAS_ALARM is set to 1 for every event, even when no
                                        // reminder row is added below.
                                        values.put(Events.HAS_ALARM, 1);
                                        values.put(Events.DTEND, endMillis);

                                        // insert returns the new event's row URI, or null on
                                        // failure. Its last path segment is the event id used for
                                        // the reminder.
                                        Uri uri = cr.insert(Events.CONTENT_URI, values);
                                        // get the event ID that is the last element in the Uri
                                        while (true) {
                                            // The lead time is stored as a string preference and
                                            // reread for each event, with "0" meaning none. A
                                            // non-numeric value makes Integer.valueOf throw on the
                                            // worker thread. Example: "15" adds an alert reminder
                                            // 15 minutes before DTSTART.
                                            int reminderMinutes = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                                                    .getString(context.getString(R.string.preference_key_calendar_reminder), "0"));
                                            if (uri == null || reminderMinutes <= 0) {
                                                break;
                                            }

                                            long eventID = Long.parseLong(uri.getLastPathSegment());
                                            ContentValues reminderValues = new ContentValues();
                                            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
                                            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                            // minutes before the event begins
                                            reminderValues.put(CalendarContract.Reminders.MINUTES, reminderMinutes);

                                            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
                                            break;
                                        }
                                    }
                                    // The toast is posted once after the loop, whether or not
                                    // individual inserts returned null.
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(context, R.string.calendar_added_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }).start();
                        }
                        // The dialog closes and the callback runs at once with BUTTON_POSITIVE,
                        // without waiting for the worker thread, so the callback cannot assume the
                        // events are written yet. This also happens when the list is empty.
                        dialog.cancel();

                        if (callback != null)
                            callback.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });

                builder.create().show();
            }
        } catch (Exception e) {
            Logger.error(e, "Fail to add to calendar!");
            Toast.makeText(context, R.string.calendar_not_available, Toast.LENGTH_SHORT).show();
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Produces one event per occurrence from getScheduleDates. Title and description come from the
     * class description when present, and the location joins address and address2 with ", ". The
     * schedule must have a location.
     */
    public static void addScheduleToCalendar(
            Context context,
            ClassSchedule schedule, DialogInterface.OnClickListener callback) {
        List<Date> scheduleDates = getScheduleDates(schedule);
        List<CalendarEvent> events = new ArrayList<CalendarEvent>();
        for (Date startTime : scheduleDates) {
            // The end of the event is the start date with the schedule's end time of day
            Calendar calEnd = new GregorianCalendar();
            calEnd.setTime(startTime);

            // Without an end time the event ends at its start. Example: occurrence Tue 18:00 with
            // end time 19:30 gives an end of Tue 19:30.
            if (schedule.getEndTime() != null) {
                Calendar endTimeCal = new GregorianCalendar();
                endTimeCal.setTime(schedule.getEndTime());
                calEnd.set(Calendar.HOUR_OF_DAY, endTimeCal.get(Calendar.HOUR_OF_DAY));
                calEnd.set(Calendar.MINUTE, endTimeCal.get(Calendar.MINUTE));
                calEnd.set(Calendar.SECOND, 0);
                calEnd.set(Calendar.MILLISECOND, 0);
            }
            CalendarEvent calEvent = new CalendarEvent();

            calEvent.setTitle(schedule.getClassDescription() != null ? schedule.getClassDescription().getName() : null);
            calEvent.setStartDate(startTime);
            calEvent.setEndDate(calEnd.getTime());
            calEvent.setLocation(String.format("%s, %s", schedule.getLocation().getAddress(), schedule.getLocation().getAddress2()));
            if (schedule.getClassDescription() != null)
                calEvent.setDescription(Html.fromHtml(schedule.getClassDescription().getDescription()).toString());
            events.add(calEvent);
        }
        showCalendarChooser(events, callback, context);

    }

    /**
     * Produces start times within a range. The range runs from the later of the schedule start
     * date and now, up to the end date at its end time. Results are grouped by weekday, not sorted
     * by time.
     */
    private static List<Date> getScheduleDates(ClassSchedule schedule) {
        Date beginDate = schedule.getStartDate();
        Date endDate = schedule.getEndDate();

        // Check to see if the start day occurs before today; if it does, set the start date to today.
        Date today = Calendar.getInstance().getTime();
        // Only the day of beginDate matters, because its time is overwritten below. Example: if
        // now is Monday 20:00 and the class is Mondays at 18:00, today's 18:00 occurrence is still
        // listed although it has passed.
        if (beginDate.compareTo(today) < 0) {
            beginDate = today;
        }

        List<Date> scheduleDateList = new ArrayList<Date>();
        Calendar sDate = new GregorianCalendar();
        Calendar sDateTime = new GregorianCalendar();
        Calendar eDate = new GregorianCalendar();
        // eDate is the inclusive upper bound. Without an end time it keeps the end date's own time
        // of day.
        eDate.setTime(endDate);
        if (schedule.getEndTime() != null) {
            Calendar edtTime = new GregorianCalendar();
            edtTime.setTime(schedule.getEndTime());
            eDate.set(Calendar.HOUR_OF_DAY, edtTime.get(Calendar.HOUR_OF_DAY));
            eDate.set(Calendar.MINUTE, edtTime.get(Calendar.MINUTE));
            eDate.set(Calendar.SECOND, 0);
            eDate.set(Calendar.MILLISECOND, 0);
        }
        // Only hour and minute are taken from sDateTime. They come from startTime when present,
        // otherwise from the start date itself.
        sDateTime.setTime(schedule.getStartDate());
        if (schedule.getStartTime() != null) {
            Calendar dtTime = new GregorianCalendar();
            dtTime.setTime(schedule.getStartTime());
            sDateTime.set(Calendar.HOUR_OF_DAY, dtTime.get(Calendar.HOUR_OF_DAY));
            sDateTime.set(Calendar.MINUTE, dtTime.get(Calendar.MINUTE));
        }

        // Only the map keys are used. Each key must equal, ignoring case, the short weekday name
        // that %ta gives in the default locale (e.g. "Fri"), because advanceToWeekday only stops
        // on such a match.
        Set<String> weekdayKeys = schedule.getDaysOfWeekString().keySet();

        // Loop through each weekday of the schedule
        for (String weekday : weekdayKeys.toArray(new String[weekdayKeys.size()])) {
            // Set the schedule date and time
            sDate.setTime(beginDate);

            // Set the time to start time (hours, minutes)
            sDate.set(Calendar.HOUR_OF_DAY, sDateTime.get(Calendar.HOUR_OF_DAY));
            sDate.set(Calendar.MINUTE, sDateTime.get(Calendar.MINUTE));
            sDate.set(Calendar.SECOND, 0);
            sDate.set(Calendar.MILLISECOND, 0);

            // Advance schedule date to the weekday we are looping for
            advanceToWeekday(sDate, weekday);

            // An occurrence equal to eDate is included. Example: beginDate Wed 3rd, key "Fri",
            // start 18:00 and eDate Fri 19th 19:30 yield Fri 5th, 12th and 19th, each at 18:00.
            while (!sDate.after(eDate)) {
                scheduleDateList.add(sDate.getTime());
                // Go to next occurrence by adding one week
                sDate.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }
        return scheduleDateList;
    }

    // Helper function to advance through each class weekday
    private static void advanceToWeekday(Calendar scheduleCalendar, String weekday) {
        // While the schedule date is not the same weekday
        while (!String.format("%ta", scheduleCalendar.getTime()).equalsIgnoreCase(weekday)) {
            // Increase one day until we find the weekday we are looking for
            scheduleCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Deletes across all calendars, since the selection holds no calendar id. It runs on the
     * calling thread. Failures are only logged, and the callback is always called in finally with
     * a null dialog and 0.
     */
    public static void removeFromCalendar(List<CalendarEvent> events, Context context, DialogInterface.OnClickListener callback) {
        try {
            ContentResolver cr = context.getContentResolver();

            if (events.size() > 0) {
                for (CalendarEvent event : events) {
                    String title = event.getTitle();
                    long startMillis = event.getStartDate().getTime();
                    long endMillis = event.getEndDate().getTime();
                    // Start and end are passed as decimal strings of epoch millis. They must equal
                    // the stored DTSTART and DTEND exactly, so events built by the same code path
                    // as the insert match.
                    int deleteCount = cr.delete(Events.CONTENT_URI, "title=? and dtstart=? and dtend=?", new String[]{title, startMillis + "", endMillis + ""});
                    Logger.debug("Calendar Event removed (%d)", deleteCount);
                }
            }

        } catch (Exception e) {
            Logger.error(e, "Fail to remove from calendar!");
        } finally {
            if (callback != null)
                callback.onClick(null, 0);
        }
    }

    /**
     * Plain holder passed from the builders to showCalendarChooser and removeFromCalendar. Both
     * read the start and end dates without null checks, so both must be set.
     */
    public static class CalendarEvent {
        private String title;

        private String description;

        private String location;

        private Date startDate;

        private Date endDate;

        public String getDescription() {
            return description;
        }

        public Date getEndDate() {
            return endDate;
        }

        public String getLocation() {
            return location;
        }

        public Date getStartDate() {
            return startDate;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Set the given calendar to the latest time for the day
     */
    public static void setToLatestTime(Calendar calendar) {
        // The date is unchanged. For a Gregorian calendar the actual maxima give 23:59:59.999,
        // e.g. for an end-of-range bound.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
    }

    /**
     * Set the given calendar to the earliest time for the day
     */
    public static void setToEarliestTime(Calendar calendar) {
        // The actual minima give 00:00:00.000 on the same date.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
    }
}
