package corelogging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logtrees.LogTree

/** Keeps the app's records as crash-report breadcrumbs, and reports its errors. */
class CoreLogger : LogTree {
    override fun log(priority: Int, tag: String?, message: String, error: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(if (tag == null) message else "$tag: $message")
        if (priority >= Log.ERROR && error != null) crashlytics.recordException(error)
    }
}
