/*
 * Stores favourite location ids as strings in one preference set. set reads the current ids, adds
 * or removes one, and writes the whole set back.
 */
package com.weldaza.fma.feature.location.data

import android.content.SharedPreferences

/** The locations the member marked as favourites on this device. */
class FavoriteLocations(private val preferences: SharedPreferences) {
    /**
     * Entries that do not parse as numbers are dropped.
     */
    fun ids(): Set<Long> = preferences.getStringSet(KEY, emptySet())!!.mapNotNull { it.toLongOrNull() }.toSet()

    fun set(locationId: Long, favorite: Boolean) {
        val ids = ids().let { if (favorite) it + locationId else it - locationId }
        preferences.edit().putStringSet(KEY, ids.map { it.toString() }.toSet()).apply()
    }

    private companion object {
        const val KEY = "location.favorites"
    }
}
