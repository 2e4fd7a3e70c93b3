package com.weldaza.fma.host

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.google.firebase.FirebaseApp
import com.weldaza.fma.Application
import com.weldaza.standin.StandInServer
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * The real Application as Robolectric starts it, in what would be a new process on a device: the singletons a
 * previous test left are dropped, a fresh stand-in server is started and the app's endpoint setting points at it,
 * and Firebase is set up as the manifest's FirebaseInitProvider does before Application.onCreate (Robolectric
 * does not run manifest providers, robolectric#8461).
 */
class HostApplication : Application() {
    override fun onCreate() {
        // Comes first, so errors thrown during the rest of set-up are already caught.
        ignoreFirebaseBackgroundErrors()
        // Koin's context is global and outlives the previous test; start-up needs to make a fresh
        // one.
        stopKoin()
        // Clears each static field by reflection; a renamed class or field throws here and stops
        // start-up.
        PROCESS_SINGLETONS.forEach { (className, field) ->
            Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // A server left by the previous test is stopped before the new one starts.
        server?.stop()
        val standIn = StandInServer()
        server = standIn
        // start() returns the server's address; commit writes it at once, before super.onCreate
        // runs.
        getSharedPreferences("FMAPref", Context.MODE_PRIVATE).edit()
            .putString("endpoint_url", standIn.start()).commit()
        // Firebase Sessions binds its lifecycle service and sends it each activity change; Robolectric binds no
        // service by itself, so it gets one that takes the messages (a null binder crashes the process)
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"), Messenger(Handler(Looper.getMainLooper())).binder
        )
        // Done before super.onCreate, as the provider would.
        FirebaseApp.initializeApp(this)
        // Firebase's session service is not bound under Robolectric and fails on a background thread; Crashlytics
        // ends the process on such an error unless a handler was there before it, so one is
        Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("Uncaught on ${thread.name}: $error") }
        // Compose keeps a main-thread dispatcher (bound to that thread's Choreographer) per thread; every test runs on
        // the same thread with a new Choreographer, so a dispatcher left by an earlier test would never draw a frame
        (AndroidUiDispatcher::class.java.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        // Runs last, so the app starts against the fresh state set up above.
        super.onCreate()
    }

    /**
     * Firebase's session tracking talks to a service Robolectric does not run; the error it then throws on its own
     * background thread would end the test JVM (Crashlytics hands it on to the process's fatal handler).
     */
    private fun ignoreFirebaseBackgroundErrors() {
        val fatal = Thread.getDefaultUncaughtExceptionHandler()
        // onCreate runs once per test; without this check each test would wrap the handler once
        // more.
        if (fatal is FirebaseBackgroundErrors) return
        Thread.setDefaultUncaughtExceptionHandler(FirebaseBackgroundErrors(fatal))
    }

    private class FirebaseBackgroundErrors(private val fatal: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            // Only Firebase threads are ignored; every other error goes on to the earlier handler.
            if (thread.name.startsWith("Firebase")) System.err.println("Ignored on ${thread.name}: $error")
            else fatal?.uncaughtException(thread, error)
        }
    }

    companion object {
        private val PROCESS_SINGLETONS = listOf(
            "app.gym.GymStore" to "instance",
            "com.weldaza.fma.util.AnalyticsTracker" to "instance",
            "client.ApiClient" to "instance",
            "geo.GeofenceClient" to "instance",
        )

        /** The stand-in server of the running test. */
        var server: StandInServer? = null
            /**
             * Only onCreate replaces it.
             */
            private set
    }
}
