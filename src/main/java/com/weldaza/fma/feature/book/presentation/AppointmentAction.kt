package com.weldaza.fma.feature.book.presentation

import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Visit
import java.time.LocalDateTime

/** What the appointment detail's primary button leads to. */
sealed class AppointmentAction {
    object LoginRequired : AppointmentAction()

    object None : AppointmentAction()

    /** Book (or, when [requestOnly], request) the opening [appointment] at [time] with the member's [notes]. */
    data class Book(val appointment: ScheduleItem, val time: LocalDateTime?, val notes: String, val requestOnly: Boolean) : AppointmentAction()

    /** Cancel the booked [visit]; [isLate] when it is a late cancel. */
    data class Cancel(val scheduleItem: ScheduleItem, val visit: Visit, val isLate: Boolean) : AppointmentAction()
}
