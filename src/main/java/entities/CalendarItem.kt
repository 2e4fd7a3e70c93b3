package entities

/** One of the device's calendars a booking can be added to. */
data class CalendarItem(val id: Long, val name: String)
