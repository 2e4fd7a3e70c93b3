package model

import com.mindbodyonline.domain.Location
import com.mindbodyonline.domain.Staff
import java.time.ZonedDateTime

/** A class as its detail screen shows it: what it is, when and where, who teaches it and where the member stands. */
data class ClassBooking(
    val classId: Long,
    val studioId: Long,
    val className: String,
    val description: String?,
    val time: BookingTime,
    val location: Location,
    val room: String?,
    val staff: Staff?,
    val capacity: Int,
    val booked: Int,
    val status: BookingStatus,
    val bookingLink: BookingLink,
) {
    /** The member can still book the class or join its waitlist. */
    fun isBookableOrWaitlistable(): Boolean = status is BookingStatus.Open || status is BookingStatus.Waitlistable

    val spotsLeft: Int get() = (capacity - booked).coerceAtLeast(0)
}

sealed class BookingTime {
    /** Start known, end to be decided. */
    data class ClassTimeStart(val startDateTime: ZonedDateTime) : BookingTime()
    data class ClassTimeRange(val start: ZonedDateTime, val end: ZonedDateTime) : BookingTime()
}

sealed class BookingLink {
    /** Booked in the studio. */
    object ClassPriceDefault : BookingLink()
    /** A livestream class joined at [url]. */
    data class ContentFormatVariant(val url: String) : BookingLink()
}

/** Where the member stands with a class. */
sealed class BookingStatus {
    /** Spots left, the member is not booked. */
    object Open : BookingStatus()
    /** Full, the member can join the waitlist. */
    object Waitlistable : BookingStatus()
    /** The member is on the waitlist at [position]. */
    data class Waitlisted(val position: Int) : BookingStatus()
    /** The member is booked. */
    object Booked : BookingStatus()
    /** The member is booked and checked in. */
    object CheckedIn : BookingStatus()
    object Canceled : BookingStatus()
}
