package com.weldaza.fma.feature.book

/** A booking screen that offers adding its booking to a calendar once the calendar permissions are answered. */
interface CalendarPermissionHost {
    /** The calendar permissions are granted: offer the calendars to add the booking to. */
    fun showAddToCalendarDialog()

    /** A calendar permission was denied: look again at what is granted. */
    fun checkCalendarPermission()
}
