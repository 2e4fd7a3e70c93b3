/*
 * Checks runtime permissions for calendar and location features. CalendarPermissions' companion
 * holds the calendar permission names and several aliases, each of which ends in isGranted or
 * LocationPermissions.isGranted. Both checks ask ContextCompat about one permission at a time
 * through the private granted helper.
 */
package com.weldaza.fma.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

private fun Context.granted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

class CalendarPermissions {
    /** The legacy screens reach these as `CalendarPermissions.Companion`, the rest by the class name. */
    companion object {
        /** What adding an event to a calendar needs. */
        val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

        /**
         * Both calendar permissions must be granted; holding only WRITE_CALENDAR answers false.
         */
        @JvmStatic
        fun isGranted(context: Context): Boolean =
            context.granted(Manifest.permission.READ_CALENDAR) && context.granted(Manifest.permission.WRITE_CALENDAR)

        fun hasLocationPermission(context: Context): Boolean = LocationPermissions.isGranted(context)

        fun hasCalendarPermission(context: Context): Boolean = isGranted(context)

        fun hasPermission(context: Context): Boolean = isGranted(context)

        fun hasLocationAccess(context: Context): Boolean = hasLocationPermission(context)

        /**
         * The single calendar permission named here is the write one, while isGranted also demands
         * read.
         */
        val calendarPermission: String get() = Manifest.permission.WRITE_CALENDAR
        val permission: String get() = calendarPermission
        val calendarPermissions: Array<String> get() = permissions
        /**
         * Only the fine permission is named here, while LocationPermissions.isGranted also accepts
         * coarse.
         */
        val locationPermission: String get() = Manifest.permission.ACCESS_FINE_LOCATION
    }
}

object LocationPermissions {
    /**
     * Either grade is enough: a member who allowed only approximate location still answers true.
     */
    @JvmStatic
    fun isGranted(context: Context): Boolean =
        context.granted(Manifest.permission.ACCESS_FINE_LOCATION) || context.granted(Manifest.permission.ACCESS_COARSE_LOCATION)
}
