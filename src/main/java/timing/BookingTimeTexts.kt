package timing

import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import domain.BookingTime

/** The visit's date, as the schedule reads it out. */
fun BookingTime.toDateText(): String = when (this) {
    is BookingTime.ClassTimeRange -> DateFormatUtils.formatDate(startTime, DateFormatPatterns.defaultDatePattern())
    is BookingTime.ClassTimeStart -> DateFormatUtils.formatDate(date, DateFormatPatterns.defaultDatePattern())
}

/** The visit's times ("6:00 PM - 7:00 PM"), empty while they are to be decided. */
fun BookingTime.toTimeText(): String = when (this) {
    is BookingTime.ClassTimeRange -> DateFormatUtils.formatTimeRange(startTime, endTime)
    is BookingTime.ClassTimeStart -> ""
}
