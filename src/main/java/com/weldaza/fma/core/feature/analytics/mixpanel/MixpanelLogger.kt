/*
 * Forwards log records at warning level and above to Mixpanel as Log events, carrying the super
 * properties that initialize or registerSite set.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import android.util.Log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import logtrees.LogTree
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/** Sends the app's warnings and errors to Mixpanel, under the studio's site and the member's identity. */
class MixpanelLogger : LogTree {
    /**
     * Resolved from Koin on first use, so Koin must be started before any method here is called.
     */
    private val mixpanel: MixpanelAPI by lazy {
        KoinJavaComponent.get<MixpanelInstanceProvider>(MixpanelInstanceProvider::class.java).invoke(Unit)
    }

    fun initialize(siteId: String, appName: String, userId: String) {
        mixpanel.registerSuperProperties(JSONObject().put("siteId", siteId).put("appName", appName))
        identify(userId)
    }

    /**
     * Overwrites siteId and adds locationId; the appName set by initialize stays registered.
     */
    fun registerSite(siteId: String, locationId: String) {
        mixpanel.registerSuperProperties(JSONObject().put("siteId", siteId).put("locationId", locationId))
    }

    fun identify(userId: String) {
        mixpanel.identify(userId)
    }

    override fun log(priority: Int, tag: String?, message: String, error: Throwable?) {
        if (priority < Log.WARN) return
        // JSONObject drops a key whose value is null, so a missing tag or error is simply left out
        // of the event.
        mixpanel.track("Log", JSONObject().put("tag", tag).put("message", message).put("error", error?.toString()))
    }
}
