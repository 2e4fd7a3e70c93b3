package com.weldaza.fma.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.preference.PreferenceManager
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.AnalyticsTracker
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.Logger

class BrandedAppMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val context = this
        Logger.tree.log("Received Message from %1\$s", remoteMessage.from)
        val data = remoteMessage.data
        Logger.tree.log("Received Data Payload: %1\$s", data)
        // The notification body wins over the data payload's message
        val message = remoteMessage.notification?.body ?: when (data.containsKey(MESSAGE_EXTRA)) {
            true -> data[MESSAGE_EXTRA]
            else -> null
        }.orEmpty()

        if (message.isNotEmpty()) {
            showNotification(context, message)
        }
    }

    override fun onNewToken(newToken: String) {
        Logger.tree.log("New token: %1\$s", newToken)
        startService(Intent(this, BrandedAppFcmRegistrationService::class.java).apply {
            putExtra("BrandedAppFcmRegistrationService.EXTRA_TOKEN", newToken)
        })
    }

    /**
     * Show an actionable notification to the user.
     */
    private fun showNotification(context: Context, text: String) {
        Logger.tree.log("Received Message %1\$s", text)

        val resultIntent = Intent(context, SplashActivity::class.java).apply {
            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(EXTRA_MESSAGE, text)
        }

        // This ensures that navigating backward from the Activity leads out of
        // the app to the Home screen.
        val resultPendingIntent = TaskStackBuilder.create(context).run {
            // Adds the back stack for the Intent (but not the Intent itself)
            addParentStack(SplashActivity::class.java)

            // Adds the Intent that starts the Activity to the top of the stack
            addNextIntent(resultIntent)

            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val mBuilder = NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID).apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle(context.getString(R.string.bma_app_name))
            setContentText(text)
            setAutoCancel(true)
            setContentIntent(resultPendingIntent)

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // Sound and vibration are only set below O.
                }
                else -> {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                    val notificationSound = preferences.getString(context.getString(R.string.preference_key_notification_sound), null)?.let { Uri.parse(it) } ?: Settings.System.DEFAULT_NOTIFICATION_URI
                    setSound(notificationSound)

                    setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                }
            }
        }

        AnalyticsTracker.getInstance().trackEvent("NotificationReceived", mapOf())

        // Sets an ID for the notification
        val mNotificationId = R.string.bma_app_name
        // Gets an instance of the NotificationManager service
        val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        // Builds the notification and issues it.
        mNotifyMgr?.notify(mNotificationId, mBuilder.build())
    }
    
    companion object {
        const val MESSAGE_EXTRA = "message"

        const val EXTRA_MESSAGE = "com.weldaza.fma.messaging.EXTRA_MESSAGE"

        const val DEFAULT_CHANNEL_ID = "default"
    }
}
