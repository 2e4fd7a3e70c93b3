package preferences

import android.content.SharedPreferences

/** A value cached in shared preferences under [key], with the time it was saved. */
class KeyedPreferenceCache(private val preferences: SharedPreferences, private val key: String) {
    /** The cached value, or null when there is none or it is older than [maxAgeMillis]. */
    fun get(maxAgeMillis: Long = Long.MAX_VALUE): String? {
        val savedAt = preferences.getLong("$key.savedAt", 0L)
        return preferences.getString(key, null)?.takeIf { System.currentTimeMillis() - savedAt <= maxAgeMillis }
    }

    fun put(value: String?) {
        preferences.edit().apply {
            if (value == null) remove(key).remove("$key.savedAt")
            else putString(key, value).putLong("$key.savedAt", System.currentTimeMillis())
        }.apply()
    }
}
