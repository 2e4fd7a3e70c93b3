package analytics

import com.weldaza.fma.util.AnalyticsTracker

/** Reports the user's actions to the app's analytics tracker. */
object Analytics {
    /** An action taken on an empty list ([days] ahead to [dayName] when it jumps to a date). */
    @JvmStatic
    fun trackEmptyStateAction(screen: String, action: String, source: String, days: Int?, dayName: String?) {
        val params = linkedMapOf("screen" to screen, "action" to action, "source" to source)
        days?.let { params["days"] = it.toString() }
        dayName?.let { params["day"] = it }
        AnalyticsTracker.getInstance().trackEvent("EmptyStateAction", params)
    }
}
