package domain

import android.content.SharedPreferences

/** Counts the times a member was signed out because the backend refused their session, until they are reported. */
class UserLogoutReportingService(private val preferences: SharedPreferences) {
    fun reportForcedLogout() {
        preferences.edit().putInt(KEY, pendingForcedLogouts() + 1).apply()
    }

    fun pendingForcedLogouts(): Int = preferences.getInt(KEY, 0)

    fun clear() {
        preferences.edit().remove(KEY).apply()
    }

    private companion object {
        const val KEY = "bma.forced.logouts"
    }
}
