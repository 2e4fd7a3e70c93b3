/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served): holds the in-app
 * defaults read from an XML defaults resource (<defaultsMap><entry><key/><value/></entry></defaultsMap>); no
 * remote fetch.
 */
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context?) {
    private val values = LinkedHashMap<String, FirebaseRemoteConfigValue>()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = values

    fun getValue(key: String): FirebaseRemoteConfigValue = values[key] ?: FirebaseRemoteConfigValue("")

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = context?.resources?.getXml(resourceId) ?: return Tasks.forResult(null)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { values[it] = FirebaseRemoteConfigValue(parser.text.trim()) }
                }
            }
        }
        return Tasks.forResult(null)
    }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig = instance
            ?: FirebaseRemoteConfig(defaultAppContext()).also { instance = it }

        /**
         * Without an initialised FirebaseApp this still yields an instance, whose setDefaultsAsync
         * loads nothing. Firebase's getInstance throws IllegalStateException in that case.
         */
        private fun defaultAppContext(): Context? =
            try {
                FirebaseApp.getInstance().applicationContext
            } catch (e: IllegalStateException) {
                null
            }
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value

    /**
     * Firebase also accepts t, y, f and n; here those throw.
     */
    fun asBoolean(): Boolean = when (value.lowercase()) {
        "true", "1", "yes", "on" -> true
        "", "false", "0", "no", "off" -> false
        else -> throw IllegalArgumentException("[Value: $value] cannot be converted to a boolean.")
    }
}
