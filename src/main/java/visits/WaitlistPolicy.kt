package visits

import domain.VisitEntity

/** Whether a visit is a place on a class's waitlist rather than a booking. */
object WaitlistPolicy {
    fun isWaitlisted(visit: VisitEntity): Boolean = visit.waitlistPosition != null
}
