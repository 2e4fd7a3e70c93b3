package com.weldaza.fma.feature.home.presentation.viewmodel

import android.net.Uri
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent
import domain.Review
import domain.VisitEntity

/** A review to write (for a past [visit]) or to edit. */
sealed class NextVisitEventTarget : HomeNavigationEvent() {
    class RateVisit(private val visit: VisitEntity) : NextVisitEventTarget() {
        fun visit() = visit
    }

    class EditReview(private val edited: Review) : NextVisitEventTarget() {
        fun review() = edited
    }
}

/** How checking in the next visit ended. */
sealed class LastVisitEventTarget {
    data object CheckedIn : LastVisitEventTarget()

    class CheckInFailed(private val error: Throwable) : LastVisitEventTarget() {
        fun error() = error
    }
}

/** Cancelling the next visit: the confirmation to ask (late or not), then how it ended. */
sealed class ModuleEventTarget {
    class ConfirmCancel(private val isLateCancel: Boolean) : ModuleEventTarget() {
        fun isLateCancel() = isLateCancel
    }

    class Cancelled(private val classId: Long?, private val siteId: Long?) : ModuleEventTarget() {
        fun classId() = classId
        fun siteId() = siteId
    }

    class CancelFailed(val error: Throwable) : ModuleEventTarget()
}

/** The next visit's livestream (open it, or why not) or its detail screen. */
abstract class VisitDetailEventTarget {
    class OpenStream(private val uri: Uri) : VisitDetailEventTarget() {
        fun uri() = uri
    }

    data object StreamEnded : VisitDetailEventTarget()

    data object StreamNotStarted : VisitDetailEventTarget()

    class OpenDetails(val event: HomeNavigationEvent) : VisitDetailEventTarget()
}

/** What an action on a visit card asks Home to do. */
abstract class VisitActionEventTarget

/** Leaving the waitlist of the next visit: the confirmation to ask, then how it ended. */
sealed class UpcomingEventTarget : VisitActionEventTarget() {
    data object ConfirmLeaveWaitlist : UpcomingEventTarget()

    data object LeftWaitlist : UpcomingEventTarget()

    class LeaveWaitlistFailed(val error: Throwable) : UpcomingEventTarget()
}
