/*
 * Turns the selected member's visits from the profile service into visit entities for the Schedule
 * tab, and handles cancelling a visit and opening a livestream. loadVisits maps each response,
 * splits visits by start time against one captured now, and publishes upcoming ones (or an empty
 * row) ahead of past ones in reverse order. The loading flag guards it. cancelVisit and
 * openLivestream report progress through a callback from the caller; cancelVisit returns its own
 * LiveData for each call, while livestream results go to livestreamState. HTTP failures become
 * ServerException carrying the body's message when one can be read.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mindbodyonline.domain.ProgramType
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.book.domain.interactor.IsNewAppointmentDetailEnabled
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.feature.profile.data.ScheduleVisitResponse
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.presentation.LivestreamState
import com.weldaza.fma.feature.profile.presentation.SpotReservationView
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import domain.AppointmentInfo
import domain.AppointmentVisitDetails
import domain.BookingLink
import domain.CancellabilityStatus
import domain.ClassEntity
import domain.ClassRegistration
import domain.ClassVisitDetails
import domain.Review
import domain.SpotAssignment
import domain.SpotDetails
import domain.VisitDetailsEntity
import domain.VisitEntity
import domain.VisitLocation
import domain.VisitStaff
import domain.VisitStudio
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.time.ZoneId
import java.time.ZonedDateTime

/** The Schedule tab: the visits of the member the app acts for, cancelling them and opening their livestreams. */
class ProfileScheduleViewModel(
    private val service: ProfileService,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val cancelClass: CancelClass,
    private val cancelAppointmentFlow: CancelAppointmentFlow,
    private val buildUriWithNonce: BuildUriWithNonce,
    private val isNewAppointmentDetailEnabled: IsNewAppointmentDetailEnabled,
) : ViewModel() {
    /**
     * True while loadVisits runs; visits() exposes it, and it is used to skip overlapping loads.
     */
    private val loading = MutableLiveData(false)
    /**
     * openLivestream also sets this to Failure when building the nonce URL fails, so a livestream
     * error replaces the visit list state.
     */
    private val state = MutableLiveData<Resource<List<VisitEntityPresentationState>>>()
    private val livestream = MutableLiveData<LivestreamState>()

    /** Whether the visits are being loaded. */
    fun visits(): LiveData<Boolean> = loading
    fun visitsState(): LiveData<Resource<List<VisitEntityPresentationState>>> = state
    fun livestreamState(): LiveData<LivestreamState> = livestream
    fun detailsFeatureEnabled(): IsNewAppointmentDetailEnabled = isNewAppointmentDetailEnabled

    fun loadVisits() {
        // A second call while a load is running is ignored; there is no way to force it.
        if (loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            state.value = try {
                val clientId = getSelectedSubscriberClientId()?.value
                // One now serves both the upcoming/previous split and each visit's review state,
                // so the two always agree.
                val now = ZonedDateTime.now()
                // A visit starting exactly at now counts as previous, since isAfter is strict.
                val (upcoming, previous) = service.visits(clientId).map { it.toVisitEntity(clientId, now) }
                    .partition { it.startTime.isAfter(now) }
                // Upcoming visits keep the service's order and previous ones are reversed. If the
                // service lists earliest first, the soonest upcoming and the most recent past
                // visit each lead their section.
                Resource.Success(
                    upcoming.map { VisitEntityPresentationState.Available(it, VisitEntityDirection.UPCOMING) }
                        .ifEmpty { listOf(VisitEntityPresentationState.Empty(VisitEntityDirection.UPCOMING)) } +
                        previous.reversed().map { VisitEntityPresentationState.Available(it, VisitEntityDirection.PREVIOUS) }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Resource.Failure(e.asServiceError())
            }
            loading.value = false
        }
    }

    /** Cancels [visit] (as a late cancel within the late-cancel window); [onLoading] shows the cancel button busy. */
    fun cancelVisit(visit: VisitEntity, onLoading: (Boolean) -> Unit): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        // Each location kind carries its own cancellability. Only LateCancellable sets the late
        // flag, so Cancellable and NotCancellable visits are both sent as normal cancels.
        val cancellability = when (val location = visit.location) {
            is VisitLocation.ClassVisit -> location.details.cancellability
            is VisitLocation.AppointmentVisit -> location.details.cancellability
        }
        val late = cancellability == CancellabilityStatus.LateCancellable
        onLoading(true)
        viewModelScope.launch {
            result.value = try {
                // Appointments go through a flow, and single() waits for exactly one emission,
                // throwing if there are none or more than one. Classes and enrollments go through
                // CancelClass.
                if (visit.programType == ProgramType.APPOINTMENT) cancelAppointmentFlow(visit.id, visit.clientId, late).single()
                else cancelClass(visit.id, visit.clientId, late)
                // The value from either call is ignored; success means only that no exception was
                // thrown.
                Resource.Success(true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Resource.Failure(e.asServiceError())
            }
            onLoading(false)
        }
        // Returned at once and filled in later. Each call makes a new LiveData, so the caller must
        // observe the one returned.
        return result
    }

    /** Opens the livestream of [visit] at [url]: with a one-time nonce while it runs (from 10 minutes before). */
    fun openLivestream(visit: VisitEntity, url: String, onLoading: (Boolean) -> Unit) {
        val now = ZonedDateTime.now()
        when {
            // Example: for a visit starting at 18:00, TooEarly is shown before 17:50 and Ended
            // after its end time. From 17:50 through the end time itself, the nonce URL is built.
            now.isBefore(visit.startTime.minusMinutes(10)) -> livestream.value = LivestreamState.TooEarly
            now.isAfter(visit.endTime) -> livestream.value = LivestreamState.Ended
            else -> {
                onLoading(true)
                viewModelScope.launch {
                    try {
                        // A fresh nonce URL is built on every open.
                        livestream.value = LivestreamState.LivestreamUrl(buildUriWithNonce(Uri.parse(url)))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // The error goes to the visit list state, not to livestreamState.
                        state.value = Resource.Failure(e.asServiceError())
                    }
                    onLoading(false)
                }
            }
        }
    }

    /**
     * Reads the error body once. If it parses as a JSON object with a string message field, that
     * message is used; if there is no body, it is not JSON or it has no message, the HTTP status
     * message is used. Other exceptions pass through unchanged.
     */
    private fun Exception.asServiceError(): Exception = if (this is HttpException) {
        ServerException(response()?.errorBody()?.string()?.let { runCatching { com.google.gson.JsonParser.parseString(it).asJsonObject.get("message")?.asString }.getOrNull() } ?: message(), this)
    } else this

    private fun ScheduleVisitResponse.toVisitEntity(clientId: String?, now: ZonedDateTime): VisitEntity {
        // Start and end are moved into the visit's own zone, keeping the instant. An unknown zone
        // id throws, and the whole load fails.
        val zone = ZoneId.of(timeZoneId)
        val start = ZonedDateTime.parse(startDateTime).withZoneSameInstant(zone)
        // valueOf needs an exact enum constant name; any other string throws and fails the whole
        // load.
        val cancellable = CancellabilityStatus.valueOf(cancellability)
        val spot = spotNumber?.let { SpotReservationView(it, null, null) }
        // Livestream visits get a content-format link, all others the default class-price link.
        val link = if (livestream) BookingLink.ContentFormatVariant("LIVESTREAM") else BookingLink.ClassPriceDefault
        // Type "APPOINTMENT" maps to an appointment, "ENROLLMENT" to an enrollment, and any other
        // string to a class.
        val appointment = type == "APPOINTMENT"
        return VisitEntity(
            id, name, siteId, locationId, clientId, start, ZonedDateTime.parse(endDateTime).withZoneSameInstant(zone), staff.name,
            programType = if (appointment) ProgramType.APPOINTMENT else if (type == "ENROLLMENT") ProgramType.ENROLLMENT else ProgramType.CLASS,
            studio = VisitStudio(siteId, siteId, locationName, zone),
            location = if (appointment) VisitLocation.AppointmentVisit(locationId.toLong(), locationPhone, AppointmentVisitDetails(cancellable))
            else VisitLocation.ClassVisit(
                locationId.toLong(), locationPhone,
                ClassVisitDetails(cancellable, spot, spot, spotNumber?.toIntOrNull()?.let { SpotAssignment.Assigned(SpotDetails(it)) }
                    ?: SpotAssignment.Unassigned, link, status == "CHECKED_IN"),
            ),
            details = if (appointment) VisitDetailsEntity.Appointment(AppointmentInfo(""))
            else VisitDetailsEntity.ClassSession(ClassEntity(classId ?: id, link, spot)),
            registration = ClassRegistration.WithInstructor(VisitStaff(staff.id, staff.name)),
            reviewState = when {
                // Upcoming visits cannot be reviewed. Past visits can be edited when a review
                // exists and can be rated otherwise. A waitlist position is kept only for
                // WAITLISTED visits.
                start.isAfter(now) -> VisitReviewState.None
                review != null -> VisitReviewState.CanEdit(Review(review.id, id, review.rating, review.comment, name, clientId))
                else -> VisitReviewState.CanRate
            },
            waitlistPosition = waitlistPosition.takeIf { status == "WAITLISTED" },
        )
    }
}
