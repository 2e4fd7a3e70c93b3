package com.weldaza.fma.feature.book.presentation.viewmodel

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import booking.actions.getBookingAction
import booking.actions.getBookingButtonText
import booking.actions.getOnlineClassAction
import booking.actions.getSignUpErrorMessage
import com.mindbodyonline.domain.Location
import com.mindbodyonline.domain.Staff
import com.mindbodyonline.pickaspot.ui.PickASpotFragment
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.data.ClassDetailDto
import com.weldaza.fma.feature.book.data.ClassDetailService
import com.weldaza.fma.feature.book.domain.interactor.GetShortenedLink
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.presentation.BookAction
import com.weldaza.fma.feature.book.presentation.BookingError
import com.weldaza.fma.feature.book.presentation.ClassDetailState
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.backendError
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import deeplink.DeepLinkRepository
import entities.CalendarItem
import entity.ClassRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.BookingLink
import model.BookingStatus
import model.BookingTime
import model.ClassBooking
import profile.AllowCreateProfileResult
import retrofit2.HttpException
import settings.FitmetrixSettings
import java.io.IOException
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.atomic.AtomicReference

/**
 * The class detail: loads one class with where the member stands, feeds the screen's sections, and books it (or joins
 * its waitlist), checks in, cancels the booking or leaves the waitlist on the member's (or the chosen family member's)
 * behalf; after booking it adds the class to a calendar of the device and shares its link.
 */
class ClassDetailViewModel(
    private val context: Context,
    private val service: ClassDetailService,
    private val cancelClass: CancelClass,
    private val homeService: HomeService,
    val getUserLoginStatusUseCase: GetUserLoginStatus,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val familyAccountInteractor: FamilyAccountInteractor,
    private val signInClient: SignInClient,
    private val getShortenedLink: GetShortenedLink,
    private val deepLinks: DeepLinkRepository,
) : ViewModel() {
    /**
     * The load handler binds these on every successful load.
     */
    val headerViewModel = ClassHeaderViewModel()
    val userViewModel = ClassUserViewModel()
    val staffViewModel = ClassStaffViewModel()
    val locationViewModel = ClassLocationViewModel()
    val descriptionViewModel = ClassDescriptionViewModel()
    val actionHandler = ClassReservationViewModel()
    val emptyScreenViewModel = EmptyScreenViewModel()

    internal val classEntityLiveData = MediatorLiveData<ClassBooking>()
    val classEntity: LiveData<ClassBooking> get() = classEntityLiveData
    /** Each class as it (re)loads; the screen's states follow it. */
    internal val classUpdatesOf = MutableLiveData<ClassBooking>()
    @get:JvmName("getIsInitialized")
    val isInitialized = MediatorLiveData(false)
    @get:JvmName("getIsLoading")
    val isLoading = MediatorLiveData(false)
    val shouldShowEmptyScreen = MediatorLiveData(false)
    val shouldShowDescription = MediatorLiveData(false).apply {
        // The description section also carries the staff bio, so a class with only a bio still
        // shows it.
        addSource(classUpdatesOf) { value = !it.description.isNullOrBlank() || !it.staff?.bio.isNullOrBlank() }
    }
    val shouldShowLocation = MediatorLiveData(false).apply { addSource(classUpdatesOf) { value = true } }
    val shouldShowStaff = MediatorLiveData(false).apply { addSource(classUpdatesOf) { value = it.staff != null } }
    /** No pick-a-spot classes at this studio: the spot row stays hidden. */
    val shouldShowSpotReservation = MediatorLiveData(false)
    /** Classes are booked in the app, not through FitMetrix. */
    val fitmetrixEnabled = MediatorLiveData(false)
    val fitmetrixButtonLabel = MediatorLiveData<String>()
    /** Why the class cannot be booked (empty_message when it can). */
    val messageResId = MediatorLiveData(R.string.empty_message).apply {
        // FitMetrix is passed as off: booking here always goes through the app.
        addSource(classUpdatesOf) { value = it.getSignUpErrorMessage(isLoggedIn(), false, isRelatedUser()) }
    }
    val primaryActionTextResId = MediatorLiveData(R.string.empty_message).apply {
        addSource(classUpdatesOf) { booking ->
            value = if (booking.getOnlineClassAction() is BookAction.OnlineClass.Open) {
                R.string.action_join_live_stream
            } else {
                // Whether check-in is possible picks the check-in label over the booking one.
                booking.getBookingButtonText(isLoggedIn(), false, canCheckIn(booking), false, isRelatedUser())
            }
        }
    }
    val secondaryActionTextResId = MediatorLiveData(R.string.empty_message).apply {
        addSource(classUpdatesOf) {
            value = when (it.status) {
                is BookingStatus.Booked -> R.string.cancel_button
                is BookingStatus.Waitlisted -> R.string.class_cancel_waitlist_button
                else -> R.string.empty_message
            }
        }
    }
    val primaryActionIconResId = MediatorLiveData<Int?>().apply {
        addSource(primaryActionTextResId, ClassDetailPrimaryActionIconObserver(this))
    }
    val shouldShowPrimaryAction = MediatorLiveData<Boolean>().apply {
        addSource(primaryActionTextResId, ClassDetailPrimaryActionVisibilityObserver(this))
    }
    val shouldShowSecondaryAction = MediatorLiveData<Boolean>().apply {
        addSource(secondaryActionTextResId) { value = it != R.string.empty_message }
    }
    private val isEnrollment = AtomicReference<Boolean?>(false)
    val shouldShowActions = MediatorLiveData<Boolean>().apply {
        // Fixed flags (not FitMetrix, pick-a-spot done, sign-up enabled for classes and
        // enrollments) leave the sign-up error message as the only deciding input; isEnrollment is
        // the one startBooking sets.
        addSource(
            classUpdatesOf,
            ClassDetailActionsVisibilityObserver(
                AtomicReference(), this@ClassDetailViewModel, AtomicReference(false), this, AtomicReference(true),
                isEnrollment, AtomicReference(true), AtomicReference(true),
            ),
        )
    }

    /**
     * Each event is delivered once, so a booking result is not replayed on rotation.
     */
    private val bookActionEvent = SingleLiveEvent<BookAction>()
    val bookAction: LiveData<BookAction> get() = bookActionEvent
    private val bookingErrorEvent = SingleLiveEvent<BookingError>()
    val bookingError: LiveData<BookingError> get() = bookingErrorEvent
    /** The member's studio profile lacks what booking needs (no check of the studio asks for it yet). */
    val profileCheck: LiveData<ProfileCheck> = SingleLiveEvent()

    /** The family member (not the member themself) the class is booked for, when one is chosen. */
    val selectedRelatedUserIdentityInfo = RelatedUserInfo()
    val addClientToClass = AddClientToClass()
    val bookingFooter = BookingFooter()
    val pickASpotDelegate = PickASpotDelegate()
    val reentry = Reentry()
    private val registration = MutableLiveData<ClassRegistration?>()
    private val calendarPermission = MutableLiveData<Boolean>()

    /** The reservation of a spot still to be confirmed by the class's reload (Pick-a-Spot classes). */
    internal var reservationId: String? = null
    private var classId: Long? = null
    /**
     * 0 when no site was given: getDeepLinkUrl passes it as is, paymentSettings falls back to the
     * class's studio id.
     */
    private var siteId: Long = 0
    private var excludeAutoSelectCheck = false
    /** The member left for an outside page (FitMetrix, the livestream): coming back reloads the class. */
    private var awaitingReentry = false

    /** The studio's payment settings for the class shown: its site and studio. */
    val paymentSettings: PaymentSettings?
        get() = classEntityLiveData.value?.let { PaymentSettings(siteId.takeIf { id -> id != 0L } ?: it.studioId, it.studioId) }

    /** Shows the class [serviceId] of site [businessId]; [origin]: an enrollment rather than a class. */
    fun startBooking(serviceId: Long, businessId: Long = 0, origin: Boolean = false) {
        // Set before load, which reads classId and returns without it.
        classId = serviceId
        siteId = businessId
        isEnrollment.set(origin)
        load()
    }

    fun refreshBooking() = load()

    /** Back from signing in: reload with the member's own state and go on booking. */
    fun resumeAfterSignIn() = load { resumePendingAction() }

    fun setResumed(resumed: Boolean) {
        // Fires once per outside page: the flag is cleared before the screen is told to reload.
        if (resumed && awaitingReentry) {
            awaitingReentry = false
            reentry.shouldReenter.value = true
        }
    }

    /** Opened for a family member already chosen: the chosen member is not to be checked again. */
    fun setExcludeAutoSelectCheck(exclude: Boolean) {
        excludeAutoSelectCheck = exclude
    }

    fun postCalendarPermission(granted: Boolean) {
        calendarPermission.value = granted
    }

    /** The primary button: book the class (or join its waitlist), check in, or open its livestream. */
    fun resumePendingAction() {
        val booking = classEntityLiveData.value ?: return
        // Signing in comes first; resumeAfterSignIn reloads and calls this again.
        if (!isLoggedIn()) {
            bookActionEvent.value = BookAction.Booking.SignInRequired
            return
        }
        // FitMetrix settings are passed as disabled.
        when (val action = booking.getBookingAction(FitmetrixSettings.Disabled)) {
            is BookAction.Book.Join, is BookAction.Book.InApp, is BookAction.Book.Waitlist -> book(booking)
            is BookAction.Book.Fitmetrix -> {
                // Set before the page opens, so the next resume triggers reentry.
                awaitingReentry = true
                bookActionEvent.value = BookAction.Booking.Fitmetrix(action.data)
            }
            else -> when (val online = booking.getOnlineClassAction()) {
                is BookAction.OnlineClass.Open -> openLivestream(booking, online.uri)
                else -> if (canCheckIn(booking)) checkIn(booking)
            }
        }
    }

    /** The secondary button: ask to cancel the booking or to leave the waitlist. */
    fun onSecondaryAction() {
        // With no booking or waitlist place nothing is posted.
        bookActionEvent.value = when (classEntityLiveData.value?.status) {
            is BookingStatus.Booked -> BookAction.Booking.Cancel
            is BookingStatus.Waitlisted -> BookAction.Booking.LeaveWaitlist
            else -> return
        }
    }

    /** Cancels the booking; within the late-cancel window the studio wants it confirmed as a [late] cancel. */
    fun cancelBooking(late: Boolean) {
        // Without a visit there is nothing to cancel.
        val visit = classEntityLiveData.value?.visitId ?: return
        operate({ cancelClass(visit, clientId(), late) }, onError = { error ->
            val (code, message) = (error as? HttpException)?.backendError() ?: (null to null)
            when {
                // LateCancel is not a failure: the member is asked to confirm, which comes back
                // here with late set.
                code == "LateCancel" -> bookActionEvent.value = BookAction.Booking.LateCancel
                code == "CannotCancel" -> bookingErrorEvent.value = BookingError.CannotCancel(message.orEmpty())
                else -> bookingErrorEvent.value = BookingError.CancelFailed
            }
        }) {
            // load runs asynchronously, so Cancelled is posted before the reloaded class arrives.
            load()
            bookActionEvent.value = BookAction.Booking.Cancelled
        }
    }

    fun leaveWaitlist() {
        val visit = classEntityLiveData.value?.visitId ?: return
        operate({ homeService.leaveWaitlist(visit, clientId()) }, onError = { bookingErrorEvent.value = BookingError.CancelFailed }) {
            load()
            bookActionEvent.value = BookAction.Booking.LeftWaitlist
        }
    }

    /** Back from the spot picker: the reservation made there is confirmed by reloading the class. */
    fun onPickASpotResult(result: PickASpotFragment.Result) {
        // A picker closed without a reservation neither stores nor reloads anything.
        reservationId = result.reservationId ?: return
        load()
    }

    internal fun finishPickASpot(classBooking: ClassBooking) {
        // Cleared first so a later reload of the same class does not post success again.
        reservationId = null
        bookActionEvent.value = BookAction.Booking.BookingSuccess(classBooking)
    }

    internal fun finishOperation() {
        // Sets the value directly, so it must run on the main thread.
        isLoading.value = false
    }

    /** The actions show when nothing keeps the class from being booked and the studio takes its sign-ups in the app. */
    internal fun checkActionsVisible(
        pickASpotDone: AtomicReference<Boolean?>,
        isEnrollment: AtomicReference<Boolean?>,
        enrollmentMobileSignUpEnabled: AtomicReference<Boolean?>,
        classMobileSignUpEnabled: AtomicReference<Boolean?>,
        isMessage: AtomicReference<Boolean?>,
    ): Boolean {
        // The enrollment flag picks which sign-up setting applies; null or true counts as enabled,
        // only false hides.
        val signUpEnabled = if (isEnrollment.get() == true) enrollmentMobileSignUpEnabled.get() else classMobileSignUpEnabled.get()
        return isMessage.get() != true && pickASpotDone.get() != false && signUpEnabled != false
    }

    /** The calendars of the device, for choosing where the class goes. */
    fun calendarRequest() = CalendarRequest()

    fun registrationDetails() = RegistrationDetails()

    /** The class's link into the app (what check-in reminders open). */
    fun getDeepLinkUrl(): String {
        val booking = classEntityLiveData.value
        // The loaded class's id wins over the requested one; 0 when neither is known.
        return deepLinks.bookClassUri(siteId, booking?.classId ?: classId ?: 0, "share", isEnrollment.get() == true).toString()
    }

    /** The class's shareable link, shortened. */
    fun getShortenedLinkFlow(): Flow<String>? {
        val url = resolveDeepLink(getDeepLinkUrl())
        // The link is resolved now, but shortened only when the flow is collected.
        return flow { emit(getShortenedLink(url)) }
    }

    /** The web address of an in-app link to a class (any other link as it is). */
    fun resolveDeepLink(url: String): String {
        val uri = Uri.parse(url)
        // Only book: links are rewritten: site id from the query, class id from the last path
        // segment, location from the class shown (null before a load).
        if (uri.scheme != "book") return url
        val booking = classEntityLiveData.value
        return deepLinks.classScheduleUri(
            uri.getQueryParameter("siteId"), booking?.location?.id?.toString(), uri.lastPathSegment, "book",
        ).toString()
    }

    private fun book(booking: ClassBooking) {
        isLoading.value = true
        viewModelScope.launch {
            val booked = try {
                // The answer already holds the new state, so it is shown without a reload.
                service.book(booking.classId, clientId()).toClassBooking()
            } catch (error: Exception) {
                isLoading.value = false
                when {
                    // 402 Payment Required sends the member to buy; a network failure offers a
                    // retry; anything else fails outright.
                    error is HttpException && error.code() == 402 -> bookActionEvent.value = BookAction.Booking.Pos(booking)
                    error is IOException -> bookingErrorEvent.value = BookingError.AddClientRetry
                    else -> bookingErrorEvent.value = BookingError.AddClientFailed
                }
                return@launch
            }
            show(Resource.Success(ClassDetailState(booked)), null)
            // The server decides: a full class comes back waitlisted.
            bookActionEvent.value = if (booked.status is BookingStatus.Waitlisted) {
                BookAction.Booking.Waitlisted(booked)
            } else {
                BookAction.Booking.BookingSuccess(booked)
            }
        }
    }

    private fun checkIn(booking: ClassBooking) {
        val visit = booking.visitId ?: return
        // Reloads so the checked-in status shows.
        operate({ signInClient(visit, clientId()) }, onError = { bookingErrorEvent.value = BookingError.CheckInFailed(it) }) {
            load()
        }
    }

    private fun openLivestream(booking: ClassBooking, uri: Uri) {
        val now = ZonedDateTime.now()
        bookActionEvent.value = when {
            // Opens LIVESTREAM_OPENS_MINUTES before start: a class at 18:00 opens at 17:45. A
            // class without an end never counts as ended.
            now.isBefore(booking.startTime.minusMinutes(LIVESTREAM_OPENS_MINUTES)) -> BookAction.Livestream.TooEarly
            booking.endTime?.let(now::isAfter) == true -> BookAction.Livestream.Ended
            else -> BookAction.Livestream.Open(uri).also { awaitingReentry = true }
        }
    }

    private fun load(onLoaded: ((ClassBooking) -> Unit)? = null) {
        // Nothing loads before startBooking has set a class.
        val id = classId ?: return
        isLoading.value = true
        viewModelScope.launch {
            val result: Resource<ClassDetailState> = try {
                Resource.Success(ClassDetailState(service.classDetail(id, clientId()).toClassBooking()))
            } catch (e: IOException) {
                // A network failure becomes NoNetworkException, cause kept, so the handler shows
                // the network-error screen.
                Resource.Failure(NoNetworkException().initCause(e))
            } catch (e: HttpException) {
                Resource.Failure(e)
            }
            show(result, onLoaded)
        }
    }

    /** Shows the class [result] loaded (or the empty screen saying why it did not). */
    private suspend fun show(result: Resource<ClassDetailState>, onLoaded: ((ClassBooking) -> Unit)?) {
        // Set before the handler runs, so the empty screen hides as soon as a load succeeds.
        shouldShowEmptyScreen.value = result is Resource.Failure
        ClassDetailLoadResultHandler(this) { booking ->
            isInitialized.value = true
            registration.value = booking.staff?.let { ClassRegistration.Instructor(it.toEntity()) }
            bookingFooter.update(booking)
            addClientToClass.update(booking)
            onLoaded?.invoke(booking)
        }.invoke(result)
    }

    private fun isLoggedIn() = getUserLoginStatusUseCase.isLoggedIn()

    private fun isRelatedUser() = selectedRelatedUserIdentityInfo.defaultFor() != null

    /** Booked for today's class that has not ended: the member may try to check in (the studio says when it opens). */
    private fun canCheckIn(booking: ClassBooking): Boolean {
        // Now in the class's zone, so today is the class's local day: a 07:00 class is today there
        // even if the device's date differs.
        val now = ZonedDateTime.now(booking.startTime.zone)
        return booking.status is BookingStatus.Booked && booking.startTime.toLocalDate() == now.toLocalDate() &&
            booking.endTime?.let(now::isAfter) != true
    }

    /**
     * Null when no family member is selected; the calls then act for the member.
     */
    private suspend fun clientId(): String? = getSelectedSubscriberClientId()?.value

    /** Runs [call] with the loading overlay shown; its answer goes to [onSuccess], a failure to [onError]. */
    private fun <T> operate(call: suspend () -> T, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) {
        isLoading.value = true
        viewModelScope.launch {
            val result = runCatching { call() }
            // Hidden before the callbacks, so a success handler that calls load shows the overlay
            // again.
            isLoading.value = false
            result.fold(onSuccess, onError)
        }
    }

    inner class RelatedUserInfo {
        /** The identity id of the family member chosen, null when the member books for themself. */
        fun defaultFor(): String? = familyAccountInteractor.selected.value?.takeIf { !it.self }?.id
    }

    /** Booking the class and what follows it: adding it to a calendar, inviting a friend. */
    inner class AddClientToClass {
        private val permissionRequest = SingleLiveEvent<Unit>()
        /** Adding to the calendar needs the calendar permissions: the screen asks for them. */
        val requestCalendarPermission: LiveData<Unit> get() = permissionRequest
        /** The studio's questions and waiver to answer before booking (this studio asks none). */
        val questionsDialogArgs: LiveData<String?> = MutableLiveData()
        val waiverDialogArgs: LiveData<String?> = MutableLiveData()
        private val actions = MutableLiveData(BookingSuccessActions(false))
        /** The row offering to add the booked class to the calendar and to invite a friend. */
        val successActions: LiveData<BookingSuccessActions> get() = actions

        internal fun update(booking: ClassBooking) {
            // Only a confirmed booking offers the calendar and invite row, not a waitlist place.
            actions.value = BookingSuccessActions(booking.status is BookingStatus.Booked)
        }

        /** "Add to calendar": first the calendar permissions. */
        fun onSchedulePreviousClicked() {
            permissionRequest.value = Unit
        }

        /** Adds the class shown to the calendar [calendarId]; [onResult] gets how it went. */
        fun addToCalendar(calendarId: Long, onResult: (Resource<Unit>) -> Unit) {
            // With no class shown nothing is added and onResult is not called.
            val booking = classEntityLiveData.value ?: return
            viewModelScope.launch {
                // Runs on IO; onResult is called back on the main thread.
                onResult(withContext(Dispatchers.IO) { insertEvent(calendarId, booking) })
            }
        }
    }

    /** The staff row under the class: its state for the member, and whether a tap opens the staff profile. */
    inner class BookingFooter {
        val status = MutableLiveData<entities.BookingStatus>()
        /** The recurring sign-up of the class, asked for from the footer under it. */
        val navigateToSignup: LiveData<Unit> = SingleLiveEvent()
        /**
         * A flag not set yet counts as not clickable.
         */
        val isClickable: Boolean get() = staffViewModel.flag.value == true

        internal fun update(booking: ClassBooking) {
            status.value = entities.BookingStatus.of(booking)
        }

        /** The footer under a class the member can book or has booked: opens the class's recurring sign-up. */
        fun onFooterClick() {
            (navigateToSignup as SingleLiveEvent).value = Unit
        }
    }

    inner class PickASpotDelegate {
        /** The spot picker to open (never: no class of the studio has a room layout). */
        val pickASpotScreen: LiveData<BookAction.PickASpot.PickASpotScreenAction> = SingleLiveEvent()
    }

    inner class Reentry {
        /** The member came back from an outside page: load the class again. */
        val shouldReenter = SingleLiveEvent<Boolean>()
    }

    inner class RegistrationDetails {
        /** Who teaches the class. */
        fun registration(): LiveData<ClassRegistration?> = registration
    }

    inner class CalendarRequest {
        /** Lists the device's calendars and hands them to [onCalendars]. */
        fun submit(onCalendars: (List<CalendarItem>) -> Unit) {
            viewModelScope.launch { onCalendars(withContext(Dispatchers.IO) { calendars() }) }
        }
    }

    /**
     * Any failure to read the calendars, such as a missing permission, yields an empty list, as
     * does a null cursor.
     */
    private fun calendars(): List<CalendarItem> = runCatching {
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME), null, null, null,
        )?.use { cursor ->
            buildList { while (cursor.moveToNext()) add(CalendarItem(cursor.getLong(0), cursor.getString(1).orEmpty())) }
        }.orEmpty()
    }.getOrDefault(emptyList())

    private fun insertEvent(calendarId: Long, booking: ClassBooking): Resource<Unit> = try {
        val start = booking.startTime
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, booking.className)
            put(CalendarContract.Events.EVENT_LOCATION, booking.location.getFullAddress(true))
            put(CalendarContract.Events.DESCRIPTION, booking.description.orEmpty())
            put(CalendarContract.Events.DTSTART, start.toInstant().toEpochMilli())
            // A class without an end gets one hour: 18:00 to 19:00.
            put(CalendarContract.Events.DTEND, (booking.endTime ?: start.plusHours(1)).toInstant().toEpochMilli())
            // The start's zone, which toClassBooking set to the location's.
            put(CalendarContract.Events.EVENT_TIMEZONE, start.zone.id)
        }
        // insert answers null when nothing was added; that becomes a Failure.
        checkNotNull(context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)) { "No calendar to add to" }
        Resource.Success(Unit)
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    private companion object {
        const val LIVESTREAM_OPENS_MINUTES = 15L
    }
}

/** The row under a booked class: invite a friend, add to calendar. */
data class BookingSuccessActions(val isVisible: Boolean)

/** Whether booking may go on: the member's studio profile is complete and holds billing information. */
data class ProfileCheck(val isProfileComplete: Boolean, val profileResult: AllowCreateProfileResult, val hasBillingInfo: Boolean)

/** The site and studio whose payment settings apply to the class. */
data class PaymentSettings(val siteId: Long, val studioId: Long)

private val ClassBooking.startTime: ZonedDateTime
    get() = when (val t = time) {
        is BookingTime.ClassTimeStart -> t.startDateTime
        is BookingTime.ClassTimeRange -> t.start
    }

private val ClassBooking.endTime: ZonedDateTime?
    get() = (time as? BookingTime.ClassTimeRange)?.end

private fun Staff.toEntity(): entity.Staff {
    // Splits at the first space only: "First Middle Last" gives "First" and "Middle Last"; an
    // empty name gives two empty parts.
    val parts = getName().orEmpty().split(' ', limit = 2)
    return entity.Staff(id, parts.first(), parts.getOrElse(1) { "" }, imageUrl, bio)
}

/** The class in the app's model, its times in the location's zone. */
internal fun ClassDetailDto.toClassBooking(): ClassBooking {
    // Without a zone the device's is used; ZoneId.of throws on an unknown id.
    val zone = timezoneId?.let(ZoneId::of) ?: ZoneId.systemDefault()
    // Same instant, shown in the location's zone.
    val start = ZonedDateTime.parse(start).withZoneSameInstant(zone)
    val end = end?.let { ZonedDateTime.parse(it).withZoneSameInstant(zone) }
    return ClassBooking(
        classId = id,
        studioId = siteId,
        className = name,
        description = description,
        time = if (end == null) BookingTime.ClassTimeStart(start) else BookingTime.ClassTimeRange(start, end),
        location = Location(locationId, locationName, timezoneId, siteId.toInt()),
        room = room,
        staff = staff?.let { Staff(it.id, listOf(it.firstName, it.lastName).joinToString(" ").trim(), it.bio, it.imageUrl) },
        capacity = capacity,
        booked = booked,
        status = when {
            // Order matters: a cancelled class wins over check-in, a booking over a waitlist
            // place, and a started class counts as outside the booking window before being full.
            cancelled -> BookingStatus.Canceled
            checkedIn -> BookingStatus.CheckedIn
            memberBooked -> BookingStatus.Booked
            // 0 means not on the waitlist.
            waitlistPosition > 0 -> BookingStatus.Waitlisted(waitlistPosition)
            !start.isAfter(ZonedDateTime.now()) -> BookingStatus.OutsideBookingWindow
            // Full when booked reaches capacity: 20 of 20 is waitlistable.
            booked >= capacity -> BookingStatus.Waitlistable
            else -> BookingStatus.Open
        },
        bookingLink = livestreamUrl?.takeIf { livestream }?.let(BookingLink::ContentFormatVariant) ?: BookingLink.ClassPriceDefault,
        visitId = visitId,
        classDescriptionId = classDescriptionId,
    )
}
