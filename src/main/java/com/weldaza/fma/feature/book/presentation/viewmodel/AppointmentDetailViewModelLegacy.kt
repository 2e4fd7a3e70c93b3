/*
 * Drives an appointment detail screen that shows either an unbooked schedule item passed in saved
 * state or a booked visit fetched by visit and site id. Each load result is emitted as a
 * Resource<CancelResult> on one replaying shared flow. The start-time choice, booking summary,
 * action label and reservation rows are all derived from that flow. Loading also fills the mutable
 * sessionLength, visit and cancelStatus fields before emitting, so derived values read them at
 * emission time. Times and rows stay empty until the screen supplies available times and item
 * titles, and performPrimaryAction acts on whatever state was last delivered.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import appointmentdomain.AppointmentDetails
import androidx.lifecycle.map
import bookinginfo.BookingInfo
import com.weldaza.fma.model.fullName
import bookingdomain.BookingRequest
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.AppointmentUserViewModelLegacy
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.AppointmentAction
import com.weldaza.fma.feature.book.presentation.AppointmentActionButton
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.book.presentation.AvailableStartTimes
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Time
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReservationCellInfo
import com.mindbodyonline.domain.AppointmentTypeVisit
import com.mindbodyonline.domain.VisitCancelStatus
import payment.PaymentRepository
import domain.BookingResult
import formatting.dateTimeFormatter
import logging.Logger
import sessiondomain.SessionLengthRequest
import sitedomain.SiteSettingsRequest
import staffdomain.StaffRequest
import timeconversion.toPlainTime
import timeconversion.toRequestDateTime
import visitmapping.toCancelStatus
import visitmapping.toScheduleItem
import visitmapping.toVisit
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import net.time4j.PlainTime
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AppointmentDetailViewModelLegacy constructor(
    private val savedStateHandle: SavedStateHandle,
    private val mbDataService: PaymentRepository,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val getStaff: GetStaff,
    private val bookAppointment: BookAppointment,
    private val getSelectedRelatedIdentityUserId: FamilyAccountInteractor,
    private val getSessionLength: GetSessionLength,
    private val formatter: DateTimeFormatter = dateTimeFormatter()
) : ViewModel() {
    /**
     * A missing id becomes 0, and init only fetches a visit when both this and siteId are nonzero.
     */
    private val visitId: Long = savedStateHandle.get<Long>("appointmentVisitId") ?: 0L
    private val siteId: Long = savedStateHandle.get<Long>("siteId") ?: 0L
    private var visit: Visit? = null
    private var cancelStatus: VisitCancelStatus? = null
    /**
     * 0 means no length was fetched, so resolveSessionLength falls back to the session type's
     * default length.
     */
    private var sessionLength: Int = 0

    val appointmentUser = AppointmentUserViewModelLegacy(getGymSettings, getSiteSettings, siteId)

    private val availableTimesState = MutableStateFlow(listOf<PlainTime>())
    private val notesState = MutableStateFlow("")

    /**
     * Starts as true, so the screen shows the loading message before any load finishes; the pair
     * holds the flag and a string resource for the message.
     */
    val loadingStateValue = MutableLiveData<Pair<Boolean, Int>>(
        Pair(
            true,
            R.string.progress_dialog_loading_message
        )
    )
    /**
     * replay = 1 lets every later collector (the LiveData wrappers, derived flows and the
     * auto-signup loop) get the latest result at once, and DROP_OLDEST with no extra buffer makes
     * tryEmit always succeed by replacing the older value.
     */
    private val stateEvents = MutableSharedFlow<Resource<CancelResult>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val stateLiveDataValue = stateEvents.asLiveData()

    private val actionEvents = SingleLiveEvent<AppointmentAction>()
    val actionLiveDataValue: LiveData<AppointmentAction> = actionEvents

    private val itemTitlesState = MutableStateFlow<Array<String>>(arrayOf())
    /**
     * Emits the booked item's start, not an end time, and emits null for unbooked or failed
     * states.
     */
    private val visitEndTimesFlow = stateEvents.map { state ->
        (state as? Resource.Success)?.data
            ?.let { it as? CancelResult.Booked }
            ?.scheduleItem
            ?.localStartDateTime
    }
    private val scheduleItemDateFlow = stateEvents.map { state ->
        (state as? Resource.Success)?.data?.scheduleItem?.localStartDateTime
    }
    /**
     * Each plain time is placed on the item's day; for example, an item starting at 09:00 with
     * times 10:30 and 11:00 gives that day at 10:30 and at 11:00, with the item's seconds kept.
     */
    private val availableStartTimesFlow = scheduleItemDateFlow.combine(availableTimesState) { date, times ->
        date?.let { day -> times.map { day.withHour(it.hour).withMinute(it.minute) } } ?: listOf()
    }
    private val selectedStartTimeState = MutableStateFlow(0)

    /**
     * An index outside the list yields null, so the fallbacks in startTimesFlow apply; the default
     * index 0 picks the first available time whenever the list is non-empty.
     */
    private val userSelectedStartTimeFlow = selectedStartTimeState.combine(availableStartTimesFlow) { index, times ->
        times.getOrNull(index)
    }
    private val possibleStartTimesFlow = combine(userSelectedStartTimeFlow, visitEndTimesFlow, scheduleItemDateFlow) { userSelectedStartTime, visitTime, scheduleItemTime ->
        PossibleStartTimes(userSelectedStartTime, visitTime, scheduleItemTime)
    }
    /**
     * Precedence is the user's pick, then the booked item's start, then the schedule item's start,
     * so the item's own start is used only when no available time matches the index.
     */
    private val startTimesFlow = possibleStartTimesFlow.combine(availableStartTimesFlow) { possibleStartTimes, availableTimes ->
        AvailableStartTimes(
            availableTimes,
            possibleStartTimes.fromUser ?: possibleStartTimes.fromVisit ?: possibleStartTimes.fromScheduleItem
        )
    }
    /**
     * Identical successive start-time states are not re-delivered to observers.
     */
    val startTimesLiveData = startTimesFlow.distinctUntilChanged().asLiveData()

    val appointmentDetails: LiveData<AppointmentDetails> = stateEvents.mapNotNull { state ->
        (state as? Resource.Success)?.data?.let {
            // sessionLength is read here when the state is emitted, which is why both load paths
            // assign it before emitting.
            AppointmentDetails(it.scheduleItem, resolveSessionLength(it.scheduleItem))
        }
    }.asLiveData()

    /** The summary row: the appointment's name, its time and staff member, its location. */
    val bookingInfo: LiveData<BookingInfo> = appointmentDetails.map { details ->
        val item = details.scheduleItem
        // With a start of 10:00 and a session length of 45, this reads as the formatted 10:00,
        // then " - ", then the formatted 10:45; without a length only the start is shown.
        val time = item.localStartDateTime?.let { start ->
            formatter.format(start) + (details.sessionLength?.let { " - " + formatter.format(start.plusMinutes(it.toLong())) } ?: "")
        }
        // Null pieces are dropped before joining, so with no time and no staff the middle text is
        // empty.
        BookingInfo(item.sessionType?.name, listOfNotNull(time, item.staff?.fullName()).joinToString(", "), item.location?.name)
    }

    /** Whether a request of the screen is under way (its progress shows). */
    fun isProcessing(): Boolean = loadingStateValue.value?.first == true

    /** A request of the screen starts or ends (on the main thread: [isProcessing] answers at once). */
    fun setProcessing(processing: Boolean) {
        // Uses setValue, so it must run on the main thread, and it always shows the processing
        // message.
        loadingStateValue.value = Pair(processing, R.string.progress_dialog_processing_message)
    }

    /**
     * mapLatest cancels a label lookup still waiting on settings when a newer state arrives.
     */
    val primaryActionLabel = stateEvents.mapLatest(::primaryActionLabelFor).asLiveData()
    /**
     * combine emits nothing until all four inputs have emitted, so no rows exist before the first
     * load result.
     */
    private val reservationItemsFlow = combine(stateEvents, itemTitlesState, notesState, startTimesFlow) { result, titles, notes, times ->
        reservationItemsFor(result, titles, notes, times)
    }
    val reservationItemsLiveData = reservationItemsFlow.asLiveData()

    init {
        viewModelScope.launch {
            // A schedule item in saved state takes precedence over the visit and site ids.
            val navigatedScheduleItem = scheduleItem()
            val loaded = navigatedScheduleItem?.let {
                val request = SessionLengthRequest(
                    navigatedScheduleItem.sessionType?.id.toString(),
                    navigatedScheduleItem.staff?.id.toString()
                )
                // Fetched before emitting so the details and end-time calculations see the real
                // length.
                sessionLength = getSessionLength.execute(request)

                val unbooked = CancelResult.Unbooked(navigatedScheduleItem)
                stateEvents.tryEmit(Resource.success(unbooked))
                appointmentUser.update(unbooked)
                // The unbooked path clears loading here, while the visit path clears it in its
                // finally block.
                setLoadingState(false)
            }
            // loaded is null only when no schedule item was saved, because the let block otherwise
            // ends with a Unit result.
            if (loaded == null) {
                val ids = Pair(visitId, siteId)
                if (ids.second != 0L && ids.first != 0L) {
                    fetchAppointmentByVisit(ids.first, ids.second)
                }
            }
            // The stored auto-signup flag stays on only if gym booking is enabled; this runs right
            // after the visit fetch is launched, not after it finishes.
            val gymSettingEnabled = getGymSettings.execute().isEnabled
            setAutoSignup(isAutoSignupEnabled() && gymSettingEnabled)
        }
    }

    fun isAutoSignupEnabled(): Boolean {
        return savedStateHandle.get<Boolean>("autoSignup") ?: false
    }

    /**
     * Resolves the action on a coroutine and delivers it once through actionEvents;
     * unauthenticated users always get LoginRequired.
     */
    fun performPrimaryAction() {
        viewModelScope.launch {
            val action = when(getUserLoginStatus.execute()) {
                LoginStatus.AUTHENTICATED -> {
                    resolveBookableAction()
                }
                LoginStatus.UNAUTHENTICATED -> AppointmentAction.LoginRequired
            }
            actionEvents.value = action
        }
    }

    fun setLoading(loading: Boolean) {
        setLoadingState(loading)
    }

    /**
     * postValue lets any thread call this, but the value lands later on the main thread, so
     * isProcessing may not reflect it immediately, unlike setProcessing.
     */
    fun setLoadingState(isLoading: Boolean, @StringRes message: Int = R.string.progress_dialog_loading_message) {
        loadingStateValue.postValue(Pair(isLoading, message))
    }

    fun getNotes() = notesState.value

    /**
     * Null becomes an empty string, and the value is also kept in saved state under the fragment's
     * key.
     */
    fun setNotes(notes: String?) {
        val _notes = notes ?: ""
        notesState.value = _notes
        savedStateHandle["ScheduleAppointmentDetailFragment.SAVED_NOTES"] = _notes
    }

    fun setItemTitles(itemTitles: Array<String>) {
        itemTitlesState.value = itemTitles
    }

    fun scheduleItem(): ScheduleItem? {
        return savedStateHandle.get<ScheduleItem>("scheduleItem")
    }

    fun setScheduleItem(value: ScheduleItem?) {
        savedStateHandle["scheduleItem"] = value
    }

    fun getSessionTypeName(): String? {
        return scheduleItem()?.sessionType?.name
    }

    fun setSelectedStartTime(position: Int) {
        selectedStartTimeState.value = position
    }

    fun setAvailableTimes(times: List<Time>?) {
        // Dates are dropped here; availableStartTimesFlow later places the times on the schedule
        // item's day.
        availableTimesState.value = (times ?: listOf()).map { it.dateTime.toPlainTime() }
    }

    fun setAutoSignup(value: Boolean) {
        savedStateHandle["autoSignup"] = value
    }

    /**
     * The flag is cleared first, so one stored flag triggers this at most once.
     */
    fun startAutoSignupIfEnabled() {
        viewModelScope.launch {
            if (isAutoSignupEnabled()) {
               setAutoSignup(false)
               // The replayed latest state fires performPrimaryAction as soon as a result exists,
               // and each later emission fires it again while the scope is active.
               stateEvents.collect {
                    performPrimaryAction()
               }
            }
        }
    }

    /**
     * If no end time can be calculated, no request is sent and onComplete is not called.
     */
    fun bookAppointment(scheduleItem: ScheduleItem, startTime: LocalDateTime, notes: String, onComplete: (BookingResult) -> Unit) {
        viewModelScope.launch {
            calculateEndTime(scheduleItem, startTime)
            ?.let { endTime ->
                    val request = BookingRequest(
                            scheduleItem.sessionType?.id.toString(),
                            scheduleItem.staff?.id.toString(),
                            scheduleItem.location?.id.toString(),
                            startTime.toRequestDateTime(),
                            endTime.toRequestDateTime(),
                            notes
                    )
                    onComplete(bookAppointment.execute(request))
                }
            }
    }

    private fun fetchAppointmentByVisit(visitId: Long, siteId: Long) {
        setLoadingState(true)

        viewModelScope.launch {
            val state: Resource<CancelResult> = try {
                // Passes the selected related identity's id, which may be null.
                val result = fetchVisitForUser(siteId, visitId, getSelectedRelatedIdentityUserId.execute()?.id)

                // A staff lookup failure is logged and the load continues with null staff.
                val staffResult = try {
                    getStaff.execute(StaffRequest(result.StaffId, siteId.toString()))
                } catch (ex: Exception) {
                    Logger.tag("AppointmentDetailViewModel").error(ex, "fetchAppointmentByVisit: Failed to fetch staff")
                    null
                }

                val request = SessionLengthRequest(
                    result.AppointmentTypeID.toString(),
                    result.StaffId.toString()
                )
                sessionLength = getSessionLength.execute(request)

                val value = CancelResult.Booked(
                    result.toScheduleItem(staffResult),
                    result.toVisit(staffResult),
                    result.toCancelStatus(),
                    result.Confirmed,
                )
                // The fetched item, visit and cancel status are stored before emission so getters
                // and saved state match the emitted result.
                setScheduleItem(value.scheduleItem)
                setVisit(value.visit)
                setCancelStatus(value.cancelStatus)
                appointmentUser.update(value)
                setNotes(result.Notes)
                Resource.success(value)
            } catch (ex: Exception) {
                Resource.failure(ex)
            } finally {
                // Runs on both success and failure, clearing loading before the state is emitted
                // below.
                setLoadingState(false)
            }

            stateEvents.tryEmit(state)
        }
    }

    fun getVisit() = visit
    private fun setVisit(value: Visit?) {
        visit = value
    }

    fun getCancelStatus() = cancelStatus
    private fun setCancelStatus(value: VisitCancelStatus?) {
        cancelStatus = value
    }

    private suspend fun fetchVisitForUser(siteId: Long, visitId: Long, identityUserId: String?): AppointmentTypeVisit {
        // Bridges the callback API: the success callback resumes with the visit, and the error
        // callback throws into the caller, where fetchAppointmentByVisit turns it into a failure.
        return suspendCancellableCoroutine { cont ->
            mbDataService.visits().getVisitForUser(
                    siteId.toString(),
                    visitId,
                    identityUserId,
                    { cont.resume(it) },
                    { cont.resumeWithException(it) })
        }
    }

    // Without a bookable end the schedule item's own end applies; otherwise the end is start plus session length.
    private fun calculateEndTime(scheduleItem: ScheduleItem, startTime: LocalDateTime?): LocalDateTime? {
       // With a bookable end set, a start of 10:00 and a length of 60 give 11:00; the result is
       // null when neither start nor length is known.
       return when {
            scheduleItem.localBookableEndDateTime == null -> {
                scheduleItem.localEndDateTime
            }
            else -> {
                (startTime ?: scheduleItem.localStartDateTime)?.let { start ->
                    resolveSessionLength(scheduleItem)?.let { start.plusMinutes(it.toLong()) }
                }
            }
        }
    }

    /**
     * A positive fetched length wins; otherwise the session type's default applies, which may be
     * null.
     */
    private fun resolveSessionLength(scheduleItem: ScheduleItem): Int? {
        val length = sessionLength
        return if (length > 0) {
            length
        } else {
            scheduleItem.sessionType?.defaultTimeLength
        }
    }

    private suspend fun isAppointmentBookingEnabled() = getGymSettings.execute().isEnabled

    private suspend fun appointmentsByRequestOnly(): Boolean {
        // A siteId of 0 sends a null request.
        val request = siteId.takeIf { it != 0L }?.let { SiteSettingsRequest(it.toString()) }
        return getSiteSettings.execute(request).appointmentsByRequestOnly
    }

    /**
     * Reads the LiveData built from stateEvents, whose value is null until an emission reaches it,
     * so the result is None.
     */
    private suspend fun resolveBookableAction(): AppointmentAction = when (val state = stateLiveDataValue.value) {
        is Resource.Success -> {
            when (val result = state.data) {
                is CancelResult.Unbooked -> primaryBookableAction(result)
                is CancelResult.Booked   -> resolveCancellableAction(result)
            }
        }
        is Resource.Failure -> AppointmentAction.None
        else -> AppointmentAction.None
    }

    private suspend fun primaryBookableAction(appointment: CancelResult.Unbooked): AppointmentAction {
        // Without a start-time state there is nothing to book, so the result is None.
        val startTimes = startTimesLiveData.value ?: return AppointmentAction.None
        return AppointmentAction.Book(
            appointment.scheduleItem,
            startTimes.time,
            getNotes(),
            appointmentsByRequestOnly()
        )
    }

    /**
     * The boolean passed to Cancel is true only for a late cancellation; non-cancellable and
     * already-cancelled visits give None.
     */
    private fun resolveCancellableAction(appointment: CancelResult.Booked): AppointmentAction {
        return when (appointment.cancelStatus) {
            VisitCancelStatus.CANCELLABLE ->
                AppointmentAction.Cancel(appointment.scheduleItem, appointment.visit, false)
            VisitCancelStatus.CANCELLABLE_LATE ->
                AppointmentAction.Cancel(appointment.scheduleItem, appointment.visit, true)
            VisitCancelStatus.NON_CANCELLABLE -> AppointmentAction.None
            VisitCancelStatus.CANCELLED -> AppointmentAction.None
        }
    }

    /**
     * Returns null for a failure, for disabled booking, and for visits that are non-cancellable or
     * cancelled; both cancellable statuses share the same cancel button.
     */
    private suspend fun primaryActionLabelFor(result: Resource<CancelResult>): AppointmentActionButton? {
        val cancelResult = when (result) {
            is Resource.Failure -> return null
            is Resource.Success -> result.data
        }
        return when (cancelResult) {
            is CancelResult.Unbooked -> {
                if (!isAppointmentBookingEnabled()) {
                    null
                } else {
                    // Sites that take appointments by request only get the request label instead
                    // of the book label.
                    when (appointmentsByRequestOnly()) {
                        true -> AppointmentActionButton(
                                R.string.appointment_request_appointment,
                                R.color.successAction
                        )
                        false -> AppointmentActionButton(
                                R.string.appointment_book_appointment,
                                R.color.successAction
                        )
                    }
                }
            }
            is CancelResult.Booked -> {
                when (cancelResult.cancelStatus) {
                    VisitCancelStatus.NON_CANCELLABLE -> null
                    VisitCancelStatus.CANCELLABLE ->
                            AppointmentActionButton(
                                    R.string.appointment_cancel,
                                    R.color.cancelAction
                            )
                    VisitCancelStatus.CANCELLABLE_LATE ->
                            AppointmentActionButton(
                                    R.string.appointment_cancel,
                                    R.color.cancelAction
                            )
                    VisitCancelStatus.CANCELLED -> null
                }
            }
        }
    }

    /**
     * Maps row titles by position: 0 is location, 1 is start time, 2 is end time, 3 is notes, and
     * any further index is null; null rows keep their place in the list.
     */
    private fun reservationItemsFor(
        result: Resource<CancelResult>,
        titles: Array<String>,
        notes: String,
        times: AvailableStartTimes?
    ): List<ReservationCellInfo?> {
        // No rows are built without a success result or without titles.
        if (result !is Resource.Success || titles.isEmpty()) return listOf()
        val cancelResult = result.data
        // A booked visit's own end is converted to local time in the device's default zone.
        val visitEndDate = (cancelResult as? CancelResult.Booked)
            ?.visit
            ?.endDateTime
            ?.let { date ->
                LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
            }
        val startDate = times?.time
        val endDate = calculateEndTime(cancelResult.scheduleItem, startDate)
        // The visit's end is preferred over the calculated one.
        val apptDateTime = visitEndDate ?: endDate
        val apptDate = apptDateTime?.let {
            formatter.format(it)
        }

        val items = titles.mapIndexed { index, title ->
            when (index) {
                0 -> cancelResult.scheduleItem.location?.name?.let { location ->
                    ReservationCellInfo(title, location)
                }
                // The start time is editable only before booking.
                1 -> startDate?.let { formatter.format(it) }?.let { time ->
                    ReservationCellInfo(title, time, editable = cancelResult is CancelResult.Unbooked)
                }
                2 -> apptDate?.let {
                    ReservationCellInfo(title, it)
                }
                3 -> {
                    val notesOrName =
                        if (notes.isEmpty() && cancelResult !is CancelResult.Unbooked) {
                            null
                        } else {
                            notes
                        }

                    notesOrName?.let {
                        ReservationCellInfo(title, it, editable = cancelResult is CancelResult.Unbooked)
                    }
                }
                else -> null
            }
        }

        return items
    }

    /**
     * Holds the start-time candidates in the precedence order used by startTimesFlow.
     */
    private data class PossibleStartTimes(
        val fromUser: LocalDateTime?,
        val fromVisit: LocalDateTime?,
        val fromScheduleItem: LocalDateTime?
    )
}
