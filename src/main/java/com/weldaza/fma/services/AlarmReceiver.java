/*
 * Turns fired alarm broadcasts into user notifications, choosing the path by the intent's action.
 * Review and geofence alarms carry their payload as a JSON string under REVIEW_EVENT_KEY or
 * AlarmScheduler.VISIT_KEY, and AlarmScheduler writes them with the same constants. Check-in
 * alarms carry a Parcelable CheckInData instead. An intent with no extras or an unknown action
 * does nothing.
 */
package com.weldaza.fma.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.geofence.NotificationFactory;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.util.AlarmScheduler;

import json.JsonHelper;

import checkin.CheckInData;

import logging.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String REVIEW_NOTIFICATION_ALARM = "com.weldaza.akrfitness.REVIEW_NOTIFICATION_ALARM";
    public static final String GEOFENCE_ALARM = "com.weldaza.akrfitness.GEOFENCE_ALARM";
    public static final String CHECK_IN_NOTIFICATION_ALARM = "com.weldaza.akrfitness.CHECK_IN_NOTIFICATION_ALARM";

    public static final String REVIEW_EVENT_KEY = "ReviewEvent";
    public static final String CHECK_IN_DATA_KEY = "check_in_data";

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Alarm received with Intent=%s", intent);

        // A broadcast without extras is ignored whatever its action, since each branch reads its
        // payload from this bundle.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (REVIEW_NOTIFICATION_ALARM.equals(intent.getAction())) {
                if (extras.containsKey(REVIEW_EVENT_KEY)) {
                    // A null result from fromJson skips the notification rather than passing null
                    // on.
                    ReviewEvent event = JsonHelper.fromJson(extras.getString(REVIEW_EVENT_KEY), ReviewEvent.class);
                    if (event != null) {
                        NotificationFactory.showReviewNotification(context, event);
                    }
                }
            } else if (GEOFENCE_ALARM.equals(intent.getAction())) {
                if (extras.containsKey(AlarmScheduler.VISIT_KEY)) {
                    Visit visit = JsonHelper.fromJson(extras.getString(AlarmScheduler.VISIT_KEY), Visit.class);
                    if (visit != null) {
                        // Visits scheduled through AlarmScheduler.scheduleGeofenceAlarm arrive
                        // here and are shown as a NEW_CHECKIN notification.
                        NotificationFactory.showNotification(context, visit, NotificationFactory.NotificationType.NEW_CHECKIN);
                    }
                }
            } else if (CHECK_IN_NOTIFICATION_ALARM.equals(intent.getAction())) {
                // Show the check-in notification if geofencing is enabled
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The preference defaults to true, so a user who never touched the setting still
                // gets check-in notifications.
                boolean geofenceEnabled = preferences.getBoolean(context.getString(R.string.preference_key_geofence), true);
                if (geofenceEnabled && extras.containsKey(CHECK_IN_DATA_KEY)) {
                    CheckInData checkInData = extras.getParcelable(CHECK_IN_DATA_KEY);
                    NotificationFactory.showCheckInNotification(context, checkInData);
                }
            }
        }

    }
}
