package com.weldaza.fma.feature.book.presentation

import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Visit

/**
 * Where the member stands with an appointment opening: not booked yet, or booked as [visit] with its cancel status
 * ([isConfirmed]: false while the studio has yet to confirm a requested appointment).
 */
sealed class CancelResult {
    abstract val scheduleItem: ScheduleItem

    data class Unbooked(override val scheduleItem: ScheduleItem) : CancelResult()

    data class Booked(
        override val scheduleItem: ScheduleItem,
        val visit: Visit,
        val cancelStatus: VisitCancelStatus,
        val isConfirmed: Boolean = true,
    ) : CancelResult()
}
