/*
 * A started service that sends the device's push token, with the stored location id, to the
 * backend. The token comes from the intent or, when the intent asks for it, from Firebase. Each
 * path stops the service once the request succeeds or fails, or at once when there is nothing to
 * do.
 */
package com.weldaza.fma.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.firebase.messaging.FirebaseMessaging
import gymid.GymIdStorage
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import s5.TokenRegistrationRequest

/** Registers the device's push token with the backend for the chosen location. */
class BrandedAppFcmRegistrationService : Service() {
    /**
     * Resolved lazily through Koin under that qualifier, on first use in send.
     */
    private val gymIdStorage: GymIdStorage by inject(named("bma.gym_id.storage"))

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val token = intent?.getStringExtra(EXTRA_TOKEN)
        when {
            // A token in the intent is used as is, without asking Firebase.
            token != null -> send(token, startId)
            intent?.getBooleanExtra(EXTRA_SEND_TOKEN, false) == true ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) send(task.result, startId)
                    else {
                        Logger.d("Unable to fetch FCM Registration Token")
                        // stopSelf with this startId stops the service only if no later start has
                        // arrived, so a newer request still runs.
                        stopSelf(startId)
                    }
                }
            else -> stopSelf(startId)
        }
        // If the process is killed, the system does not recreate the service for this start.
        return START_NOT_STICKY
    }

    private fun send(token: String, startId: Int) {
        TokenRegistrationRequest(gymIdStorage.getGymId().toString(), token,
            { registered -> Logger.d("Push registration: %s", registered); stopSelf(startId) },
            { error -> Logger.d("Push registration failed: %s", error.message); stopSelf(startId) }).send()
    }

    companion object {
        const val EXTRA_TOKEN = "BrandedAppFcmRegistrationService.EXTRA_TOKEN"
        const val EXTRA_SEND_TOKEN = "BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN"
    }
}
