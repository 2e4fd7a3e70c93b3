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
    /** The member's visit of the class (booked, waitlisted or checked in). */
    val visitId: Long? = null,
    /** The studio takes no bookings of the class in the app. */
    val isBookingDisabled: Boolean = false,
    /** The member may not join the class's livestream. */
    val isOnlineBookingRestricted: Boolean = false,
    /** What the class is (its class type): the class description it gives. */
    val classDescriptionId: Int? = null,
) {
    /** The member can still book the class or join its waitlist. */
    fun isBookableOrWaitlistable(): Boolean = status is BookingStatus.Open || status is BookingStatus.ClassCapacityLimit || status is BookingStatus.Waitlistable

    /**
     * Never negative: an overbooked class shows 0. For example, capacity 20 with 22 booked gives
     * 0, not -2.
     */
    val spotsLeft: Int get() = (capacity - booked).coerceAtLeast(0)
}

/**
 * When the class takes place. Readers must handle both forms, since the end may be unknown.
 */
sealed class BookingTime {
    /** Start known, end to be decided. */
    data class ClassTimeStart(val startDateTime: ZonedDateTime) : BookingTime()
    /**
     * Start and end both known.
     */
    data class ClassTimeRange(val start: ZonedDateTime, val end: ZonedDateTime) : BookingTime()
}

/**
 * How the class is joined: in the studio, or by its livestream URL.
 */
sealed class BookingLink {
    /** Booked in the studio. */
    object ClassPriceDefault : BookingLink()
    /** A livestream class joined at [url]. */
    data class ContentFormatVariant(val url: String) : BookingLink()
}

/** Where the member stands with a class, and why it cannot be booked when it cannot. */
sealed class BookingStatus {
    /** Spots left, the member is not booked. */
    object Open : BookingStatus()
    /** Spots left of a class whose capacity the studio limits per member. */
    data class ClassCapacityLimit(val spotsLeft: Int) : BookingStatus()
    /** Full, the member can join the waitlist. */
    object Waitlistable : BookingStatus()
    /** Full, and so is its waitlist. */
    object WaitlistFull : BookingStatus()
    /** Full, and its waitlist takes nobody any more. */
    object WaitlistClosed : BookingStatus()
    /** Full, without a waitlist. */
    object Full : BookingStatus()
    /** The member is on the waitlist at [position]. */
    data class Waitlisted(val position: Int) : BookingStatus()
    /** The member is booked. */
    object Booked : BookingStatus()
    /** The member is booked and checked in. */
    object CheckedIn : BookingStatus()
    /** The member still has to pick a spot of the room. */
    object PickASpot : BookingStatus()
    object Canceled : BookingStatus()
    /** Started (or past): no longer bookable. */
    object OutsideBookingWindow : BookingStatus()
    object BookingConflict : BookingStatus()
    object OverlappingWaitlistRestricted : BookingStatus()
    object PrerequisitesNotMet : BookingStatus()
    object OnlineBookingUnavailable : BookingStatus()
}
