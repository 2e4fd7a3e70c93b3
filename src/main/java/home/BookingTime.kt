package home

import java.time.LocalDate
import java.time.ZonedDateTime

/** When a visit happens: a time range, or only the start date while its time is to be decided. */
sealed class BookingTime {
    data class ClassTimeRange(val startTime: ZonedDateTime) : BookingTime()

    data class ClassTimeStart(val startDate: LocalDate) : BookingTime()
}
