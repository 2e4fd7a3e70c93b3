package visitmapping

import com.mindbodyonline.domain.AppointmentTypeVisit
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.Visit
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date

private val AppointmentTypeVisit.start get() = StartDateTime?.let(OffsetDateTime::parse)
private val AppointmentTypeVisit.end get() = EndDateTime?.let(OffsetDateTime::parse)
private val AppointmentTypeVisit.zone get() = TimeZoneId?.let(ZoneId::of) ?: ZoneId.systemDefault()

/** The booked appointment as the opening it fills: its type, staff member ([staff]'s profile when loaded), place and time there. */
fun AppointmentTypeVisit.toScheduleItem(staff: entity.Staff?): ScheduleItem {
    val length = start?.let { s -> end?.let { Duration.between(s, it).toMinutes().toInt() } }
    return ScheduleItem(
        SessionType(AppointmentTypeID, Name, null, null, length),
        Staff(StaffId, staff?.firstName, staff?.lastName, staff?.bio, staff?.imageUrl),
        Location(LocationId, LocationName, 0.0, 0.0),
        start?.atZoneSameInstant(zone)?.toLocalDateTime(),
        end?.atZoneSameInstant(zone)?.toLocalDateTime(),
        null,
        TimeZoneId,
    )
}

/** The member's visit of the appointment (a [Visit] does not name its staff member: [staff] is not kept). */
@Suppress("UNUSED_PARAMETER")
fun AppointmentTypeVisit.toVisit(staff: entity.Staff?): Visit = Visit(
    VisitId, Name, start?.let { Date.from(it.toInstant()) }, end?.let { Date.from(it.toInstant()) }, Status == "CHECKED_IN", false,
).apply { location = Location(LocationId, LocationName, 0.0, 0.0) }

/** Whether the visit can still be cancelled: not once cancelled, checked in or started; late within the late-cancel window. */
fun AppointmentTypeVisit.toCancelStatus(): VisitCancelStatus = when {
    Status == "CANCELLED" || Status == "LATE_CANCELLED" -> VisitCancelStatus.CANCELLED
    Status == "CHECKED_IN" || start?.isAfter(OffsetDateTime.now()) != true -> VisitCancelStatus.NON_CANCELLABLE
    LateCancel -> VisitCancelStatus.CANCELLABLE_LATE
    else -> VisitCancelStatus.CANCELLABLE
}
