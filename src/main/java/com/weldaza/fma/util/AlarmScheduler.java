/*
 * Schedules and cancels AlarmManager broadcasts that AlarmReceiver later turns into notifications.
 * A review alarm's identity comes from a ReviewEvent built from the caller's arguments: its hash
 * code is both the PendingIntent request code and the data URI authority, so cancelling needs the
 * same arguments used to schedule. Geofence alarms are set ahead of a visit's start. Their request
 * codes are kept as a serialized list in default SharedPreferences so cancelAllGeofenceAlarms can
 * cancel every one recorded.
 */
package com.weldaza.fma.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.geofence.NotificationFactory;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.services.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import json.JsonHelper;

import logging.Logger;

import app.gym.GymStore;

public class AlarmScheduler {
    /**
     * Preference key for the serialized list of geofence alarm request codes, written by
     * saveAlarmIds and read by loadAlarmIds.
     */
    private static final String SAVED_ALARM_IDS_KEY = "GeofenceAlarmReceiver.SAVED_ALARM_IDS";
    public static final String VISIT_KEY = "AlarmReceiver.VISIT";
    /**
     * Fallback lead time when the gym settings give no self-check-in alarm value.
     */
    private static final int DEFAULT_TIME_MIN = 10;//mins

    public static void scheduleAppointmentReview(Context context, int appointmentId, int site, String itemId, Date date, IdentityUserId memberId) {
        scheduleReview(context, ReviewEvent.ReviewEventType.APPOINTMENT, appointmentId, site, itemId, date, memberId);
    }

    public static void scheduleClassReview(Context context, int classId, int site, String className, Date classDate, IdentityUserId memberId) {
        scheduleReview(context, ReviewEvent.ReviewEventType.CLASS, classId, site, className, classDate, memberId);
    }

    public static void scheduleReview(Context context, ReviewEvent.ReviewEventType eventType, int eventItemId, int site, String itemId, Date date, IdentityUserId memberId) {
        // Returns without scheduling anything, so the caller gets no signal that the alarm was
        // skipped.
        if (memberId == null) { // cannot be null
            return;
        }
        // The work runs on a fresh thread, so this method returns before the alarm exists.
        new Thread(() -> scheduleReviewAlarm(context, eventItemId, memberId, site, itemId, date, eventType)).start();
    }

    public static void cancelAppointmentReview(Context context, int appointmentId, int site, String itemId, Date date, IdentityUserId memberId) {
        cancelReview(context, ReviewEvent.ReviewEventType.APPOINTMENT, appointmentId, site, itemId, date, memberId);
    }

    public static void cancelReview(Context context, ReviewEvent.ReviewEventType eventType, int eventItemId, int site, String itemId, Date date, IdentityUserId memberId) {
        if (memberId == null) {
            return;
        }
        new Thread(() -> cancelReviewAlarm(context, eventItemId, memberId, site, itemId, date, eventType)).start();
    }

    private static void scheduleReviewAlarm(Context context, int classId, IdentityUserId memberId, int site, String itemId, Date date, ReviewEvent.ReviewEventType eventType) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent in = new Intent(context, AlarmReceiver.class).setAction(AlarmReceiver.REVIEW_NOTIFICATION_ALARM);
        Bundle extras = new Bundle();
        // The ReviewEvent is both the payload, serialized to JSON for AlarmReceiver, and the
        // source of the alarm's identity through hashCode.
        ReviewEvent event = new ReviewEvent(classId, memberId, site, itemId, date, eventType);
        extras.putString(AlarmReceiver.REVIEW_EVENT_KEY, JsonHelper.toJson(event));
        in.putExtras(extras);

        // Set the data for this intent. We use a uri with 'reviewalarm:' as the scheme and the
        // hash code of the review event as the authority, so two intents created for two
        // different review alarms are not considered the same.
        in.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(event.hashCode())).build());

        // The alarm fires five minutes after the given date: for a class at 18:00 the notification
        // goes off at 18:05.
        Calendar future = Calendar.getInstance();
        future.setTime(date);

        // Add 5 minutes
        future.add(Calendar.MINUTE, 5);

        // With FLAG_UPDATE_CURRENT, rescheduling the same event refreshes the existing
        // PendingIntent's extras, and set then replaces that alarm's time rather than adding a
        // second alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, event.hashCode(), in, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, future.getTimeInMillis(), alarmIntent);
        }
    }

    private static void cancelReviewAlarm(Context context, int eventItemId, IdentityUserId memberId, int site, String itemId, Date date, ReviewEvent.ReviewEventType eventType) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // No extras are added because PendingIntent matching compares action, data and component
        // but not extras, so this intent with the same request code identifies the scheduled
        // alarm.
        Intent in = new Intent(context, AlarmReceiver.class).setAction(AlarmReceiver.REVIEW_NOTIFICATION_ALARM);
        ReviewEvent event = new ReviewEvent(eventItemId, memberId, site, itemId, date, eventType);

        // (please see the comments in the 'scheduleReviewAlarm' function)
        in.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(event.hashCode())).build());

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, event.hashCode(), in, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Never returns null: a missing preference, a deserialization error or a null result all yield
     * an empty list.
     */
    private static ArrayList<Integer> loadAlarmIds(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<Integer> alarmIds = null;
        String alarmListString = prefs.getString(SAVED_ALARM_IDS_KEY, null);
        try {
            if (alarmListString != null) {
                alarmIds = (ArrayList<Integer>) ListSerializer.deserialize(alarmListString);
            }
        } catch (Exception e) {
            Logger.e(e, "Error while trying to load alarmListString data from preferences");
        }
        if (alarmIds == null) {
            alarmIds = new ArrayList<>();
        }
        return alarmIds;
    }

    public static void scheduleGeofenceAlarm(Context context, Visit visit) {
        GymStore gymStore = GymStore.getInstance(context);
        int time = DEFAULT_TIME_MIN;
        if (gymStore.getGymInfo() != null && gymStore.getGymInfo().getSettings() != null) {
            Integer minBefore = gymStore.getGymInfo().getSettings().getSelfCheckInAlarmMin();
            if (minBefore != null) {
                time = minBefore;
            }
        }

        Calendar c = Calendar.getInstance();
        Calendar visitTime = Calendar.getInstance();
        visitTime.setTime(visit.getStartDateTime());

        // Only visits that have not started and whose time is known get an alarm. Otherwise
        // nothing is scheduled and no id is recorded.
        if (!c.after(visitTime) && !visit.isVisitTimeTBD()) {
            long remaining = (visitTime.getTimeInMillis() - c.getTimeInMillis());
            // When the visit is closer than the lead time, the lead shrinks to the whole minutes
            // left. With time 10 and 7 min 30 s remaining, time becomes 7 and the alarm is set for
            // the start minus 7 minutes.
            if (remaining < time * DateUtils.MINUTE_IN_MILLIS) {
                time = (int) (remaining / DateUtils.MINUTE_IN_MILLIS);
            }
            Logger.d("Geofence Alarm setting alarm before %1$d minutes", time);

            visitTime.add(Calendar.MINUTE, -time);

            // Clearing seconds and milliseconds puts the alarm on a whole minute, up to 59 seconds
            // earlier than the computed time.
            visitTime.set(Calendar.SECOND, 0);
            visitTime.set(Calendar.MILLISECOND, 0);

            Intent in = new Intent(context, AlarmReceiver.class).setAction(AlarmReceiver.GEOFENCE_ALARM);
            in.putExtra(VISIT_KEY, JsonHelper.toJson(visit));

            // A visit with the same hash code maps to the same PendingIntent and replaces its
            // extras, but its id is still appended to the saved list again.
            int alarmId = 11 + visit.hashCode();
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, alarmId, in, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            ArrayList<Integer> alarmIds = loadAlarmIds(context);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // RTC does not wake a sleeping device, so this broadcast may only arrive once the
                // device next wakes.
                alarmManager.set(AlarmManager.RTC, visitTime.getTimeInMillis(), alarmIntent);
            }

            alarmIds.add(alarmId);
            saveAlarmIds(context, alarmIds);
            Logger.d("Geofence Alarm (%1$d) registered for %2$s", alarmId, visitTime);
        }
    }

    /**
     * If serialization throws, null is written under the key, and loadAlarmIds later reads that as
     * an empty list.
     */
    private static void saveAlarmIds(Context context, ArrayList<Integer> alarmIds) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        String alarmListString = null;

        try {
            alarmListString = ListSerializer.serialize(alarmIds);
        } catch (Exception e) {
            Logger.e(e, "Error while trying to save locationSettings data");
        }

        editor.putString(SAVED_ALARM_IDS_KEY, alarmListString);
        editor.apply();
    }

    private static void cancelGeofenceAlarm(Context context, Integer alarmId) {
        Intent in = new Intent(context, AlarmReceiver.class).setAction(AlarmReceiver.GEOFENCE_ALARM);
        // Rebuilt with the same component, action and request code as in scheduleGeofenceAlarm so
        // it matches the scheduled alarm; extras take no part in that match.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, alarmId, in, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Cancels each recorded alarm id, then passes null to saveAlarmIds in place of the list and
     * removes the notifications through NotificationFactory.
     */
    public static void cancelAllGeofenceAlarms(Context context) {
        ArrayList<Integer> alarmIds = loadAlarmIds(context);
        for (Integer alarmId : alarmIds) {
            cancelGeofenceAlarm(context, alarmId);
        }
        saveAlarmIds(context, null);
        NotificationFactory.cancelAll(context);
    }
}
