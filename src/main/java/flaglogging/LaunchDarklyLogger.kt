package flaglogging

import android.util.Log
import com.launchdarkly.sdk.android.LDClient
import logtrees.LogTree

/** Writes warnings and errors to Logcat with the feature-flag context they happened in. */
class LaunchDarklyLogger : LogTree {
    override fun log(priority: Int, tag: String?, message: String, error: Throwable?) {
        if (priority < Log.WARN) return
        val context = LDClient.get()?.context?.key ?: "none"
        Log.println(priority, "LaunchDarkly", "[$context] ${tag ?: ""} $message")
    }
}
