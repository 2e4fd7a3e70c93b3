package domain

import spot.Spot
import java.io.Serializable
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

/** The studio (site) and location a visit takes place at. */
data class VisitStudio(val studioId: Long, val siteId: Long, val name: String, val timeZone: ZoneId, val isVisible: Boolean = true) :
    Serializable

/** When a visit happens: a time range, or only its start date while the time is to be decided. */
sealed class BookingTime : Serializable {
    data class ClassTimeRange(val startTime: ZonedDateTime, val endTime: ZonedDateTime) : BookingTime()
    data class ClassTimeStart(val date: LocalDate) : BookingTime()
}

/** How a class is attended: in the studio, or in another content format (a livestream). */
sealed class BookingLink : Serializable {
    data object ClassPriceDefault : BookingLink()
    class ContentFormatVariant(private val value: String) : BookingLink() {
        fun format(): String = value
    }
}

/** Who teaches the visit. */
sealed class ClassRegistration : Serializable {
    data object ClassRegistrationDefault : ClassRegistration()
    data class WithInstructor(val staff: VisitStaff) : ClassRegistration()
    data class WithSubstitute(val staff: VisitStaff) : ClassRegistration()
}

data class VisitStaff(val id: Long, val name: String) : Serializable {
    fun fullName(): String = name
}

/** Whether the member can still cancel: freely, only as a late cancel (with its fee), or not at all. */
enum class CancellabilityStatus { Cancellable, LateCancellable, NotCancellable }

sealed class SpotAssignment : Serializable {
    data object Unassigned : SpotAssignment()
    data class Assigned(val spotDetails: SpotDetails) : SpotAssignment()
}

data class SpotDetails(val number: Int) : Serializable

/** The location of a visit ([id], [phone]) with what the member booked there. */
sealed class VisitLocation : Serializable {
    abstract val id: Long
    abstract val phone: String

    data class ClassVisit(override val id: Long, override val phone: String, val details: ClassVisitDetails) : VisitLocation()
    data class AppointmentVisit(override val id: Long, override val phone: String, val details: AppointmentVisitDetails) :
        VisitLocation()
}

data class ClassVisitDetails(
    val cancellability: CancellabilityStatus = CancellabilityStatus.Cancellable,
    val spot: Spot? = null,
    val reservation: Spot? = null,
    val spotAssignment: SpotAssignment = SpotAssignment.Unassigned,
    val bookingLink: BookingLink = BookingLink.ClassPriceDefault,
    val isRegistered: Boolean = false,
) : Serializable

data class AppointmentVisitDetails(val cancellability: CancellabilityStatus) : Serializable

/** What the visit is of: an appointment or a class session. */
sealed class VisitDetailsEntity : Serializable {
    data class Appointment(val appointment: AppointmentInfo) : VisitDetailsEntity()
    data class ClassSession(val classEntity: ClassEntity) : VisitDetailsEntity()
}

data class AppointmentInfo(val notes: String) : Serializable

/** The class instance of a visit. */
data class ClassEntity(
    val id: Long,
    val contentFormat: BookingLink = BookingLink.ClassPriceDefault,
    val spotReservation: Spot? = null,
) : Serializable
