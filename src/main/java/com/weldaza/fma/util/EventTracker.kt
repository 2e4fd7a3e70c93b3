package com.weldaza.fma.util

/** Tracks the outcome of the legacy booking requests as analytics events. */
class EventTracker private constructor() {
    fun trackEvent(name: String, params: Map<String, String>) = AnalyticsTracker.getInstance().trackEvent(name, params)

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
