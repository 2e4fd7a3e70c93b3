package logging

import android.util.Log
import logtrees.LogTree

/** Writes the app's records to Logcat, each tag prefixed with [baseTag]. */
class AppLogger(private val baseTag: String = "BMA") : LogTree {
    override fun log(priority: Int, tag: String?, message: String, error: Throwable?) {
        val fullTag = if (tag == null) baseTag else "$baseTag $tag"
        Log.println(priority, fullTag, if (error == null) message else message + "\n" + Log.getStackTraceString(error))
    }
}
