package preferences

import android.content.SharedPreferences

/** One value kept in shared preferences under [key]. */
open class KeyedPreferenceStorage(private val preferences: SharedPreferences, private val key: String) {
    open fun get(): String? = preferences.getString(key, null)

    open fun set(value: String?) {
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
