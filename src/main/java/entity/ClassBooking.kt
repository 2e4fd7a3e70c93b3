package entity

import java.time.Duration
import java.time.ZonedDateTime

/** A class of the schedule as the Book tab's list shows it. */
data class ClassBooking(
    val id: Long,
    val siteId: Long,
    val name: String,
    val time: BookingTime,
    val link: BookingLink,
    val status: BookingStatus,
    val registration: ClassRegistration?,
) {
    fun classId(): Long = id

    /** The site block the class belongs to. */
    fun block(): SiteBlock = SiteBlock(siteId)
}

class SiteBlock(private val id: Long) {
    fun id(): Long = id
}

sealed class BookingTime {
    /** Start known, end not given (time to be decided). */
    data class ClassTimeStart(val start: ZonedDateTime) : BookingTime()
    data class ClassTimeRange(val start: ZonedDateTime, val end: ZonedDateTime) : BookingTime()
}

sealed class BookingLink {
    /** Booked in the studio with a pass. */
    object ClassPriceDefault : BookingLink()
    /** A livestream class joined at [url]. */
    data class Livestream(val url: String) : BookingLink()
}

/** The class's state for the member. */
sealed class BookingStatus {
    /** Spots left to book. */
    data class Available(val spots: Int) : BookingStatus()
    /** The member is booked (and maybe checked in). */
    data class Open(val checkedIn: Boolean) : BookingStatus()
    /** The member is on the waitlist at [count]. */
    data class Reserved(val count: Int) : BookingStatus()
    /** Full, the waitlist is open. */
    object Waitlist : BookingStatus()
    object Full : BookingStatus()
    object Cancelled : BookingStatus()
}

sealed class ClassRegistration {
    data class Instructor(val person: Staff) : ClassRegistration()
    data class Substitute(val person: Staff) : ClassRegistration()
}

object ClassSpots {
    /** Spots a member could still book. */
    @JvmStatic
    fun spotsAvailable(status: BookingStatus): Int = (status as? BookingStatus.Available)?.spots ?: 0
}

/** Length of the class in minutes (0 when its end is not known). */
val ClassBooking.duration: Long
    get() = (time as? BookingTime.ClassTimeRange)?.let { Duration.between(it.start, it.end).toMinutes() } ?: 0

fun ClassBooking.durationText(): String = "$duration min"
