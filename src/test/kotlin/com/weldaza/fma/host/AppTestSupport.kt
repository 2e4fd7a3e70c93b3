package com.weldaza.fma.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests share: the app under test and waiting for its work on other threads. */
object AppTestSupport {
    val app: Context
        get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper (and its clock) until [done] holds, for at most [timeoutMillis] of real time. */
    fun waitUntil(timeoutMillis: Long = 60_000, done: () -> Boolean) {
        // A real-time deadline: idleFor moves only the looper's fake clock, which would never
        // reach it.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            // Each round runs 50 ms of main-thread work, then sleeps 10 ms of real time so other
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The errors that end the app on its main thread from now on (each still handed on as before). */
    fun mainThreadCrashes(): List<Throwable> {
        val crashes = mutableListOf<Throwable>()
        val fatal = Thread.getDefaultUncaughtExceptionHandler()
        // Chains to the earlier handler; only main-thread errors are recorded, and the returned
        // list fills later.
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (thread === Looper.getMainLooper().thread) crashes += error
            fatal?.uncaughtException(thread, error)
        }
        return crashes
    }

    /** The next activity [activity] started, or null. */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
        ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
