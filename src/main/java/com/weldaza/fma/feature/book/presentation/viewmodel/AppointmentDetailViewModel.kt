/*
 * Drives the appointment detail in one of two modes, chosen from saved state on each load. When
 * "scheduleItem" is present it shows an unbooked opening; otherwise it shows a booked visit found
 * by "appointmentVisitId" and "siteId". refresh, started from init, fills the Compose states
 * (duration, start times, notes, flags) and then publishes a CancelResult. performPrimaryAction
 * reads that result to either book or ask for cancel confirmation, and cancelAppointment only acts
 * once the result is Booked. One-time outcomes go out through events, and isLoading brackets each
 * load, booking and cancellation.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bookingdomain.BookingRequest
import com.mindbodyonline.domain.AppointmentTypeVisit
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.home.data.backendError
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Visit
import domain.BookingResult
import events.AppointmentDetailEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import l3.DateConverter
import payment.PaymentRepository
import retrofit2.HttpException
import sessiondomain.SessionLengthRequest
import sitedomain.SiteSettingsRequest
import staffdomain.StaffRequest
import timeconversion.toRequestDateTime
import visitmapping.toCancelStatus
import visitmapping.toScheduleItem
import visitmapping.toVisit
import y5.SessionTimesRequest
import java.time.LocalDateTime
import java.time.ZoneId
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The appointment detail: an opening ("scheduleItem") to book or request at one of its free start times, with notes,
 * for the member or the family member the app acts for; or the booked visit ("appointmentVisitId" at "siteId") to
 * cancel. It loads and books through what the legacy detail uses: the type's session length and session times, the
 * visit and staff look-ups, [BookAppointment].
 */
class AppointmentDetailViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val mbDataService: PaymentRepository,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val getStaff: GetStaff,
    private val bookAppointment: BookAppointment,
    private val family: FamilyAccountInteractor,
    private val getSessionLength: GetSessionLength,
    private val hasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val cancelAppointmentFlow: CancelAppointmentFlow,
) : ViewModel() {
    /**
     * A missing argument becomes 0. For siteId, 0 means the site-settings request is sent as null.
     */
    private val visitId: Long = savedStateHandle.get<Long>("appointmentVisitId") ?: 0L
    private val siteId: Long = savedStateHandle.get<Long>("siteId") ?: 0L

    /**
     * Stays null until a load succeeds, and while it is null the primary action does nothing.
     */
    private val _state = MutableLiveData<CancelResult?>()
    val state: LiveData<CancelResult?> get() = _state

    private val _events = SingleLiveEvent<AppointmentDetailEvent>()
    val events: LiveData<AppointmentDetailEvent> get() = _events

    /**
     * Kept private so the screen reads it through notesState and changes it only through setNotes.
     */
    private val notes = mutableStateOf("")
    val startTimes = mutableStateOf(emptyList<LocalDateTime>())
    /**
     * Holds the current time only until a load replaces it with a real start time.
     */
    val selectedStartTime = mutableStateOf(LocalDateTime.now())
    /**
     * Session length in minutes; booking adds it to the chosen start to get the end time.
     */
    val duration = mutableStateOf(0)
    val isLoading = mutableStateOf(true)
    val isBookingEnabled = mutableStateOf(false)
    val isRequestOnly = mutableStateOf(false)
    val showInstructorName = mutableStateOf(false)

    init {
        refresh()
    }

    fun notesState(): State<String> = notes

    fun setNotes(value: String) {
        notes.value = value
    }

    fun selectStartTime(time: LocalDateTime) {
        selectedStartTime.value = time
    }

    /** Loads the opening (its length and free start times) or the booked visit, and what the studio allows. */
    fun refresh() {
        viewModelScope.launch {
            isLoading.value = true
            // If gym settings fail, booking stays disabled and instructor names stay hidden. A
            // null instructorNameAvailable counts as shown.
            runCatching { getGymSettings.execute() }.getOrNull()?.let {
                isBookingEnabled.value = it.isEnabled
                showInstructorName.value = it.instructorNameAvailable != false
            }
            // A failed site-settings lookup falls back to normal booking rather than request-only.
            isRequestOnly.value = runCatching {
                getSiteSettings.execute(siteId.takeIf { it != 0L }?.let { SiteSettingsRequest(it.toString()) }).appointmentsByRequestOnly
            }.getOrDefault(false)
            val opening = savedStateHandle.get<ScheduleItem>("scheduleItem")
            try {
                if (opening != null) loadOpening(opening) else loadVisit()
            } catch (e: Exception) {
                // Failures are reported differently by mode: a failed opening load gives
                // ReportError, a failed visit lookup gives ShowVisitError.
                _events.value = if (opening != null) AppointmentDetailEvent.ReportError(e) else AppointmentDetailEvent.ShowVisitError(e)
            }
            isLoading.value = false
        }
    }

    private suspend fun loadOpening(item: ScheduleItem) {
        // The service's length wins when it is positive, then the type's default, then 0. For
        // example, a service answer of 0 with a default of 45 gives 45.
        duration.value = getSessionLength.execute(SessionLengthRequest(item.sessionType?.id.toString(), item.staff?.id.toString()))
            .takeIf { it > 0 } ?: item.sessionType?.defaultTimeLength ?: 0
        val times = sessionTimes(item)
        startTimes.value = times
        // With no free times, the opening's own start is preselected.
        selectedStartTime.value = times.firstOrNull() ?: item.localStartDateTime
        _state.value = CancelResult.Unbooked(item)
    }

    private suspend fun loadVisit() {
        val identityUserId = family.execute()?.id
        // Suspends until one of the two callbacks fires. An error resumes with the exception,
        // which refresh catches.
        val visit = suspendCancellableCoroutine<AppointmentTypeVisit> { cont ->
            mbDataService.visits().getVisitForUser(siteId.toString(), visitId, identityUserId,
                { cont.resume(it) }, { cont.resumeWithException(it) })
        }
        // A failed staff lookup is tolerated, and the visit is mapped without staff.
        val staff = runCatching { getStaff.execute(StaffRequest(visit.StaffId, siteId.toString())) }.getOrNull()
        val item = visit.toScheduleItem(staff)
        // Unlike the staff lookup, a failure here is not caught locally, so it ends the load as a
        // visit error.
        duration.value = getSessionLength.execute(SessionLengthRequest(visit.AppointmentTypeID.toString(), visit.StaffId.toString()))
            .takeIf { it > 0 } ?: item.sessionType?.defaultTimeLength ?: 0
        notes.value = visit.Notes.orEmpty()
        selectedStartTime.value = item.localStartDateTime
        // A booked visit offers only its own start time.
        startTimes.value = listOf(item.localStartDateTime)
        // Confirmed is false while a requested appointment still awaits the studio.
        _state.value = CancelResult.Booked(item, visit.toVisit(staff), visit.toCancelStatus(), visit.Confirmed)
    }

    /** The start times the type is free at within the opening's window, on this device's clock (as the legacy detail asks). */
    private suspend fun sessionTimes(item: ScheduleItem): List<LocalDateTime> = suspendCancellableCoroutine { cont ->
        val request = SessionTimesRequest(item.sessionType?.id, DateConverter.toDate(item.localStartDateTime)!!,
            DateConverter.toDate(item.localBookableEndDateTime ?: item.localStartDateTime)!!,
            { cont.resumeWithException(it) },
            { response -> cont.resume(response.times.map { LocalDateTime.ofInstant(it.dateTime.toInstant(), ZoneId.systemDefault()) }) })
        // Registered before start so that cancelling the coroutine also cancels the request.
        cont.invokeOnCancellation { request.cancel() }
        request.start()
    }

    /**
     * The primary button: book (signing in and completing the profile first; once booked the detail shows the booked
     * appointment), or confirm cancelling the booked visit.
     */
    fun performPrimaryAction() {
        // Booked statuses other than the two cancellable ones, and a null state, do nothing.
        when (val current = _state.value) {
            is CancelResult.Unbooked -> viewModelScope.launch { book(current.scheduleItem) }
            is CancelResult.Booked -> if (current.cancelStatus == VisitCancelStatus.CANCELLABLE ||
                current.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE
            ) {
                _events.value = AppointmentDetailEvent.ShowCancelConfirmation
            }
            null -> Unit
        }
    }

    private suspend fun book(item: ScheduleItem) {
        // Signing in is checked before isLoading is set, so this early return leaves loading
        // untouched.
        if (!getUserLoginStatus.isLoggedIn()) {
            _events.value = AppointmentDetailEvent.OpenAuthentication
            return
        }
        isLoading.value = true
        try {
            val profile = hasRequiredInfo()
            if (profile.isMissingRequiredFields) {
                _events.value = AppointmentDetailEvent.ShowMissingProfile(profile)
                // Returning inside the try still runs finally, which clears isLoading.
                return
            }
            val start = selectedStartTime.value
            // For example, a 10:00 start with a duration of 45 ends at 10:45; a duration of 0
            // makes the end equal the start.
            val end = start.plusMinutes(duration.value.toLong())
            val request = BookingRequest(item.sessionType?.id.toString(), item.staff?.id.toString(), item.location?.id.toString(),
                start.toRequestDateTime(), end.toRequestDateTime(), notes.value)
            // Each booking result maps to exactly one event.
            _events.value = when (val result = bookAppointment.execute(request)) {
                is BookingResult.Success -> {
                    val appointment = result.appointment
                    val visit = Visit(appointment.appointmentID?.toLong() ?: 0L, item.sessionType?.name, appointment.startDateTime,
                        appointment.endDateTime, false, false).apply { location = item.location }
                    // State switches to Booked with CANCELLABLE status, so the next primary press
                    // offers cancel confirmation instead of booking again.
                    _state.value = CancelResult.Booked(item.bookedAt(start, end), visit, VisitCancelStatus.CANCELLABLE, appointment.isConfirmed)
                    AppointmentDetailEvent.StartBooking(appointment)
                }
                // Hands the attempted appointment to the point-of-sale screen so it can be paid
                // for and then booked.
                BookingResult.PaymentRequired -> AppointmentDetailEvent.OpenPosServices(
                    Appointment(null, item.sessionType, item.staff, item.location, start, end, notes.value)
                )
                BookingResult.InvalidTime -> AppointmentDetailEvent.ShowInvalidTime
                is BookingResult.Failure -> AppointmentDetailEvent.ShowBookingError(ApplicationException(result.errorMessage))
            }
        } catch (e: Exception) {
            _events.value = AppointmentDetailEvent.ReportError(e)
        } finally {
            isLoading.value = false
        }
    }

    /** Cancels the booked visit (as a late cancel inside the late-cancel window). */
    fun cancelAppointment() {
        // Does nothing unless the detail currently shows a booked visit.
        val booked = _state.value as? CancelResult.Booked ?: return
        viewModelScope.launch {
            isLoading.value = true
            _events.value = try {
                // Waits for the flow's first emission. The late flag is passed only when the
                // status is CANCELLABLE_LATE.
                cancelAppointmentFlow(booked.visit.id, family.getSubscriberId(),
                    booked.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE).first()
                AppointmentDetailEvent.ShowPostCancel
            } catch (e: HttpException) {
                // The backend code "LateCancel" gets its own event; other HTTP failures are
                // reported generically.
                if (e.backendError().first == "LateCancel") AppointmentDetailEvent.ShowLateCancelError
                else AppointmentDetailEvent.ReportError(e)
            } catch (e: Exception) {
                AppointmentDetailEvent.ReportError(e)
            }
            // Reached after either success or a caught failure, since every outcome is turned into
            // an event.
            isLoading.value = false
        }
    }
}
