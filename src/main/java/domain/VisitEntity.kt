package domain

import com.mindbodyonline.domain.ProgramType
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import java.io.Serializable
import java.time.ZoneId
import java.time.ZonedDateTime

/** A visit of a member (to a class, enrollment or appointment) as the review and schedule screens use it. */
data class VisitEntity(
    val id: Long,
    val title: String,
    val siteId: Long,
    val locationId: Int,
    val clientId: String?,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val staffName: String?,
    // what the Profile tab's schedule shows of the visit and acts on
    val programType: ProgramType = ProgramType.CLASS,
    val studio: VisitStudio = VisitStudio(siteId, siteId, "", ZoneId.systemDefault()),
    val location: VisitLocation = VisitLocation.ClassVisit(locationId.toLong(), "", ClassVisitDetails()),
    val details: VisitDetailsEntity = VisitDetailsEntity.ClassSession(ClassEntity(id)),
    val registration: ClassRegistration = ClassRegistration.ClassRegistrationDefault,
    val reviewState: VisitReviewState = VisitReviewState.None,
    val waitlistPosition: Int? = null,
) : Serializable {
    val name: String get() = title

    /** The id the visit's detail screen is opened with. */
    val scheduleId: Long get() = id

    val time: BookingTime get() = BookingTime.ClassTimeRange(startTime, endTime)
}
