/*
 * Builds, posts and cancels the app's local notifications: visit check-in prompts, check-in
 * notices built from CheckInData, and review prompts. Visit notifications use an id derived from
 * the visit's hash, so a later result for the same visit replaces or cancels the earlier one.
 * showNotification routes check-in outcomes, and its prompt carries a button whose broadcast goes
 * to QuickCheckinReceiver, which reports back through this class. Each show method reads the
 * user's sound preference and logs exceptions raised inside its try block instead of throwing.
 */
package com.weldaza.fma.geofence;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.feature.splash.SplashActivity;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.DateFormats;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

import app.gym.GymStore;

import checkin.CheckInData;

import logging.Logger;

import deeplink.DeepLinkRepository;

@Instrumented
public class NotificationFactory {

    /**
     * Through showNotification, NEW_CHECKIN and CHECKIN_FAILED post a prompt, while
     * CHECKIN_SUCCEED and VISIT_REVIEW only cancel the visit's notification.
     */
    public enum NotificationType {
        NEW_CHECKIN,
        CHECKIN_SUCCEED,
        CHECKIN_FAILED,
        VISIT_REVIEW,
    }

    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case nothing is cancelled.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public static void cancelVisit(Context context, Visit visit) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId(visit));
        }
    }

    /**
     * One id is shared by posting, cancelling and both pending intents of a visit; for example, a
     * hash of 100 gives id 112, and int addition wraps on overflow.
     */
    private static int notificationId(Visit visit) {
        return visit.hashCode() + 12;
    }

    private static void showCheckinNotification(Context context, Visit visit, NotificationType type) {
        try {
            DateFormat dateFormat = DateFormats.getDateTimeFormat();

            // The visit name may contain HTML, so fromHtml reduces it to plain text before it is
            // formatted together with the start date-time.
            String notificationDetail = context.getString(R.string.geofence_notification_detail_class,
                    Html.fromHtml(visit.getName()).toString(), dateFormat.format(visit.getStartDateTime()));

            // The sound preference is stored as a string and parsed as a URI; when it is unset,
            // the literal default is parsed instead.
            Uri alarmSound = Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.preference_key_notification_sound), "notification_sound"));

            Intent intent = new Intent(context, QuickCheckinReceiver.class);
            intent.setAction(QuickCheckinReceiver.ACTION_QUICK_CHECKIN);
            intent.putExtra(QuickCheckinReceiver.EXTRA_VISIT, (Parcelable) visit);
            // FLAG_UPDATE_CURRENT keeps one broadcast intent per visit id and replaces its extras
            // with this visit; FLAG_IMMUTABLE stops other apps from filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId(visit), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Only NEW_CHECKIN and CHECKIN_FAILED get a button label; a null label means no action
            // button is added.
            String actionText = null;
            if (type == NotificationType.CHECKIN_FAILED) {
                actionText = context.getString(R.string.geofence_notification_quick_checkin_retry);
            } else if (type == NotificationType.NEW_CHECKIN) {
                actionText = context.getString(R.string.geofence_notification_quick_checkin);
            }

            // Tapping the notification body opens SplashActivity with the visit under this extra
            // key, separately from the check-in button.
            Intent actionIntent = new Intent(context, SplashActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("AlarmReceiver.EXTRA_VISIT_CHECK_IN", (Parcelable) visit);

            // FLAG_CANCEL_CURRENT discards any earlier activity intent with the same id, so a
            // stale visit extra is not reused. It shares the request code with the broadcast
            // intent without clashing, because the two target different components.
            PendingIntent actionPendingIntent = TaskStackBuilder.create(context)
                    .addParentStack(SplashActivity.class)
                    .addNextIntent(actionIntent)
                    .getPendingIntent(notificationId(visit), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later, the notification only appears if a channel with the id
            // "default" has been created.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationDetail))
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.bma_app_name))
                    .setContentText(notificationDetail)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(alarmSound)
                    .setAutoCancel(true)
                    .setContentIntent(actionPendingIntent);
            if (actionText != null) {
                notificationBuilder.addAction(0, actionText, pendingIntent);
            }
            Map<String, String> params = new HashMap<>();
            // Used when the store or its client id is missing; the event records this id and the
            // type name, for example NEW_CHECKIN.
            String clientId = "Annonymous";

            GymStore geofenceStore = GymStore.getInstance(context);
            if (geofenceStore != null) {
                SubscriberClientId subscriberClientId = geofenceStore.getClientId();
                if (subscriberClientId != null) {
                    clientId = subscriberClientId.getValue();
                }
            }
            params.put("ClientID", clientId);
            params.put("ActionType", type.name());
            AnalyticsTracker.getInstance().trackEvent("GeofenceNotificationReceived", params);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Posting under the visit's id replaces any notification already shown for that
                // visit.
                notificationManager.notify(notificationId(visit), notificationBuilder.build());
            }
        } catch (Exception ex) {
            // Any failure while building or posting is logged and no notification is shown.
            Logger.error(ex, "Geofence Alarm Notification failed");
        }
    }

    public static void showCheckInNotification(Context context, CheckInData data) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The detail string takes three arguments: the name, the location name and the
                // time text.
                String notificationDetail = context.getString(R.string.check_in_notification_detail_class, data.getName(), data.getLocationName(), data.getTimeText());

                Uri alarmSound = Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.preference_key_notification_sound), "notification_sound"));


                Intent intent = new Intent(context, SplashActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("check_in_data", data);
                // A deep link, when present, becomes the intent data, so SplashActivity receives
                // it along with the check_in_data extra.
                if (data.getDeepLink() != null) {
                    intent.setData(Uri.parse(data.getDeepLink()));
                }

                // The long id is narrowed to an int, keeping the low 32 bits (4294967301 becomes
                // 5), and serves as both the request code and the notification id, so the same id
                // replaces the earlier notification.
                PendingIntent actionPendingIntent = TaskStackBuilder.create(context)
                        .addParentStack(SplashActivity.class)
                        .addNextIntent(intent)
                        .getPendingIntent((int) data.getId(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationDetail))
                        .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(context.getString(R.string.check_in_notification_title))
                        .setContentText(notificationDetail)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setSound(alarmSound)
                        .setAutoCancel(true)
                        .setContentIntent(actionPendingIntent);

                notificationManager.notify((int) data.getId(), notificationBuilder.build());
            }
        } catch (Exception ex) {
            Logger.error(ex, "Check in Alarm Notification failed");
        }
    }

    public static void showReviewNotification(Context context, ReviewEvent reviewEvent) {
        // Only events for the master location held by the credentials are shown; any other
        // location returns before anything is built.
        if (Application.requireInstance().getCredentialsManager().getMasterLocationId() != reviewEvent.getMasterLocationId()) {
            return;
        }
        try {
            String classText = context.getString(R.string.class_text);
            String appointmentText = context.getString(R.string.appointment_text);
            // APPOINTMENT uses the appointment text, and every other event type uses the class
            // text.
            String eventTypeString = reviewEvent.getType() == ReviewEvent.ReviewEventType.APPOINTMENT ? appointmentText : classText;
            String notificationText = context.getString(R.string.review_notification_text, eventTypeString, reviewEvent.getLocationName());

            Uri alarmSound = Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.preference_key_notification_sound), "notification_sound"));
            DeepLinkRepository deepLinks = (DeepLinkRepository) KoinJavaComponent.get(DeepLinkRepository.class);
            // The tap opens whatever handles the review URI for this event id through ACTION_VIEW;
            // no parent stack is added, unlike the check-in notifications.
            Intent intent = new Intent(Intent.ACTION_VIEW, deepLinks.getEventReviewUri(reviewEvent.getEventId()));

            // The event's hashCode serves as both the request code and the notification id, so
            // posting the same event again replaces the earlier notification.
            PendingIntent actionPendingIntent = TaskStackBuilder.create(context)
                    .addNextIntent(intent)
                    .getPendingIntent(reviewEvent.hashCode(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // No big-text style is set here, so only the content text is shown.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default")
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.bma_app_name))
                    .setContentText(notificationText)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(alarmSound)
                    .setAutoCancel(true)
                    .setContentIntent(actionPendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(reviewEvent.hashCode(), notificationBuilder.build());
            }
        } catch (Exception ex) {
            Logger.error(ex, "Review Alarm Notification failed");
        }
    }

    public static void showNotification(Context context, Visit visit, NotificationType type) {
        switch (type) {
            case NEW_CHECKIN:
            case CHECKIN_FAILED:
                showCheckinNotification(context, visit, type);
                break;
            case CHECKIN_SUCCEED:
            // The default branch also covers VISIT_REVIEW, which cancels the visit's notification
            // instead of showing one.
            default:
                cancelVisit(context, visit);
                break;
        }
    }
}
