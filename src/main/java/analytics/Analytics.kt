package analytics

import com.weldaza.fma.util.AnalyticsTracker
import eventparams.AnalyticsParams

/** The app's analytics events, recorded through [AnalyticsTracker]. */
object Analytics {
    fun logEvent(action: String, view: String, screen: String) {
        AnalyticsTracker.getInstance()?.trackEvent(action, mapOf("view" to view, "screen" to screen))
    }

    fun logSelectContentEvent(screen: String, contentType: String, origin: String, params: Map<AnalyticsParams, Any>?) {
        val values = mapOf("screen" to screen, "content_type" to contentType, "origin" to origin) +
            params.orEmpty().map { (key, value) -> key.key to value.toString() }
        AnalyticsTracker.getInstance()?.trackEvent("select_content", values)
    }
}
