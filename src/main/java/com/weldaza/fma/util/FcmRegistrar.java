/*
 * Registers the device for push messages by two routes, both gated on the notification preference.
 * registerDevice, called with an Activity, turns on FCM auto-init. When the preference is on or
 * force is true, it starts BrandedAppFcmRegistrationService if Play services report success.
 * registerForPushIfEnabled instead requests the FCM token itself, and once that task completes,
 * sendTokenToServer posts the token with the stored gym id through a TokenRegistrationRequest
 * whose callbacks log the outcome.
 */
package com.weldaza.fma.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.messaging.BrandedAppFcmRegistrationService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;


import kotlin.Lazy;

import playservices.PlayServicesAvailability;

import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;

import s5.TokenRegistrationRequest;

import logging.Logger;

import gymid.GymIdStorage;

public class FcmRegistrar {
    /**
     * Gym ID storage, lazily injected with Koin under a named qualifier.
     */
    private static final Lazy<GymIdStorage> gymIdStorage =
            KoinJavaComponent.inject(GymIdStorage.class, QualifierKt.named("bma.gym_id.storage"));

    /**
     * Clear the app's notification
     */
    public static void clearAppNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The id passed is the numeric R.string.bma_app_name resource value, so only a
            // notification posted under that same id is removed.
            notificationManager.cancel(R.string.bma_app_name);
        }
    }

    /**
     * Success callback of the token request: it records the UserUnRegisteredOnGCM analytics event
     * and logs the server's result.
     */
    private static void onServerUnregistered(Boolean updateSuccess) {
        AnalyticsTracker.getInstance().trackSimpleEvent("UserUnRegisteredOnGCM");
        Logger.d("Server un-registration complete: %1$s", updateSuccess);
    }

    /**
     * Error callback of the token request; it only logs the message.
     */
    private static void onUnregisterError(VolleyError error) {
        Logger.d("Server un-registration fail: %1$s", error.getMessage());
    }

    /**
     * Sends the fetched FCM token to the server together with the gym id.
     *
     * @param task The token fetch task.
     */
    private static void sendTokenToServer(Task task) {
        // A failed token fetch ends here and no request is sent.
        if (!task.isSuccessful()) {
            Logger.d("Unable to fetch FCM Registration Token");
            return;
        }
        // Get new FCM registration token
        final String token = (String) task.getResult();

        Logger.d("Device Token Id %1$s", token);
        // The gym id is converted with String.valueOf before being sent.
        String gymId = String.valueOf(gymIdStorage.getValue().getGymId());

        TokenRegistrationRequest r = new TokenRegistrationRequest(gymId, token,
                FcmRegistrar::onServerUnregistered, FcmRegistrar::onUnregisterError);
        r.send();
    }

    private static void startRegistrationService(Context context) {
        if (PlayServicesAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            Intent intent = new Intent(context, BrandedAppFcmRegistrationService.class);
            intent.putExtra("BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN", true);
            context.startService(intent);
        }
    }

    /**
     * Register device, will check preference for push notifications and register device token on server
     *
     * @param activity activity context to query for preferences
     * @param force    force registration regardless of preference
     */
    public static void registerDevice(@NonNull Activity activity, boolean force) {
        // Auto-init is switched on first so FCM generates tokens even if it had been turned off.
        if (!FirebaseMessaging.getInstance().isAutoInitEnabled()) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }

        // Check if user has enabled push notifications
        PreferenceManager.setDefaultValues(activity, R.xml.activity_settings, false);
        // With readAgain false, setDefaultValues applies the XML defaults only the first time, and
        // getBoolean falls back to false only if the key is still absent.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean notificationOption =
                sharedPreferences.getBoolean(activity.getString(R.string.preference_key_notification), false);
        Logger.d("RegisterDevice: [ %s :  %s, notificationEnabled=%s ]", activity.getClass().getSimpleName(), String.valueOf(force), String.valueOf(notificationOption));

        // force bypasses only the preference check; the Play services check in
        // startRegistrationService still applies.
        if (notificationOption || force) {
            startRegistrationService(activity);
        }
    }

    public static void registerForPushIfEnabled(Context context) {
        // Unlike registerDevice, this route neither checks Play services nor enables auto-init,
        // and it has no force option.
        PreferenceManager.setDefaultValues(context, R.xml.activity_settings, false);
        boolean notificationOption =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(context.getString(R.string.preference_key_notification), false);
        if (notificationOption) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(FcmRegistrar::sendTokenToServer);
        }
    }
}
