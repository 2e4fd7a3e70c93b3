package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mindbodyonline.domain.Location
import com.mindbodyonline.domain.Staff
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.data.ClassDetailDto
import com.weldaza.fma.feature.book.data.ClassDetailService
import com.weldaza.fma.feature.book.presentation.BookAction
import com.weldaza.fma.feature.book.presentation.BookingError
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.backendError
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import emptystate.EmptyViewData
import kotlinx.coroutines.launch
import model.BookingLink
import model.BookingStatus
import model.BookingTime
import model.ClassBooking
import retrofit2.HttpException
import java.io.IOException
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The class detail: loads one class with where the member stands, feeds the screen's sections, and books it (or joins
 * its waitlist), cancels the booking or leaves the waitlist on the member's (or the chosen family member's) behalf.
 */
class ClassDetailViewModel(
    private val service: ClassDetailService,
    private val cancelClass: CancelClass,
    private val homeService: HomeService,
    val getUserLoginStatusUseCase: GetUserLoginStatus,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
) : ViewModel() {
    val headerViewModel = ClassHeaderViewModel()
    val userViewModel = ClassUserViewModel()
    val staffViewModel = ClassStaffViewModel()
    val locationViewModel = ClassLocationViewModel()
    val descriptionViewModel = ClassDescriptionViewModel()
    val actionHandler = ClassReservationViewModel()
    val emptyScreenViewModel = EmptyScreenViewModel()

    internal val classEntityLiveData = MediatorLiveData<ClassBooking>()
    val classEntity: LiveData<ClassBooking> get() = classEntityLiveData
    @get:JvmName("getIsInitialized")
    val isInitialized = MediatorLiveData(false)
    @get:JvmName("getIsLoading")
    val isLoading = MediatorLiveData(false)
    val shouldShowEmptyScreen = MediatorLiveData(false)
    val shouldShowDescription = MediatorLiveData(false)
    val shouldShowLocation = MediatorLiveData(false)
    val shouldShowStaff = MediatorLiveData(false)
    /** No pick-a-spot classes at this studio: the spot row stays hidden. */
    val shouldShowSpotReservation = MediatorLiveData(false)
    /** Classes are booked in the app, not through FitMetrix. */
    val fitmetrixEnabled = MediatorLiveData(false)
    val fitmetrixButtonLabel = MediatorLiveData<String>()
    /** Why the class cannot be booked (empty_message when it can). */
    val messageResId = MediatorLiveData(R.string.empty_message)
    val primaryActionTextResId = MediatorLiveData(R.string.empty_message)
    val secondaryActionTextResId = MediatorLiveData(R.string.empty_message)
    val primaryActionIconResId = MediatorLiveData<Int?>().apply {
        addSource(primaryActionTextResId, ClassDetailViewModelPrimaryActionIconClosure1x1(this))
    }
    val shouldShowPrimaryAction = MediatorLiveData<Boolean>().apply {
        addSource(primaryActionTextResId, ClassDetailViewModelShouldShowPrimaryActionClosure1x1(this))
    }
    val shouldShowSecondaryAction = MediatorLiveData<Boolean>().apply {
        addSource(secondaryActionTextResId) { value = it != R.string.empty_message }
    }
    val shouldShowActions = MediatorLiveData<Boolean>().apply {
        addSource(messageResId) { value = it == R.string.empty_message }
    }

    private val bookActionEvent = SingleLiveEvent<BookAction>()
    val bookAction: LiveData<BookAction> get() = bookActionEvent
    private val bookingErrorEvent = SingleLiveEvent<BookingError>()
    val bookingError: LiveData<BookingError> get() = bookingErrorEvent

    private var classId: Long? = null
    private var visitId: Long? = null

    /** Shows the class [classId]. */
    fun startBooking(classId: Long) {
        this.classId = classId
        load()
    }

    fun refreshBooking() = load()

    /** Back from signing in: reload with the member's own state and go on booking. */
    fun resumeAfterSignIn() = load { resumePendingAction() }

    /** The primary button: book the class, or join its waitlist. */
    fun resumePendingAction() {
        val booking = classEntityLiveData.value ?: return
        if (!getUserLoginStatusUseCase.isLoggedIn()) {
            bookActionEvent.value = BookAction.Booking.SignInRequired
            return
        }
        if (booking.isBookableOrWaitlistable()) book(booking)
    }

    /** The secondary button: ask to cancel the booking or to leave the waitlist. */
    fun onSecondaryAction() {
        bookActionEvent.value = when (classEntityLiveData.value?.status) {
            is BookingStatus.Booked -> BookAction.Booking.Cancel
            is BookingStatus.Waitlisted -> BookAction.Booking.LeaveWaitlist
            else -> return
        }
    }

    /** Cancels the booking; within the late-cancel window the studio wants it confirmed as a [late] cancel. */
    fun cancelBooking(late: Boolean) {
        val visit = visitId ?: return
        operate({ cancelClass(visit, clientId(), late) }, onError = { error ->
            if (error is HttpException && error.backendError().first == "LateCancel") {
                bookActionEvent.value = BookAction.Booking.LateCancel
            } else {
                bookingErrorEvent.value = BookingError.CancelFailed
            }
        }) {
            load()
            bookActionEvent.value = BookAction.Booking.Cancelled
        }
    }

    fun leaveWaitlist() {
        val visit = visitId ?: return
        operate({ homeService.leaveWaitlist(visit, clientId()) }, onError = { bookingErrorEvent.value = BookingError.CancelFailed }) {
            load()
            bookActionEvent.value = BookAction.Booking.LeftWaitlist
        }
    }

    private fun book(booking: ClassBooking) {
        operate({ service.book(booking.classId, clientId()) }, onError = { error ->
            when {
                error is HttpException && error.code() == 402 -> bookActionEvent.value = BookAction.Booking.Pos(booking)
                error is IOException -> bookingErrorEvent.value = BookingError.AddClientRetry
                else -> bookingErrorEvent.value = BookingError.AddClientFailed
            }
        }) { dto ->
            val booked = bind(dto)
            bookActionEvent.value = if (booked.status is BookingStatus.Waitlisted) {
                BookAction.Booking.Waitlisted(booked)
            } else {
                BookAction.Booking.BookingSuccess(booked)
            }
        }
    }

    private fun load(onLoaded: (() -> Unit)? = null) {
        val id = classId ?: return
        operate({ service.classDetail(id, clientId()) }, onError = { error ->
            shouldShowEmptyScreen.value = true
            if (error is IOException) {
                emptyScreenViewModel.showNetworkError()
            } else {
                emptyScreenViewModel.showState(EmptyViewData(R.string.class_detail_loading_error, showRefreshButton = true))
            }
        }) { dto ->
            shouldShowEmptyScreen.value = false
            bind(dto)
            isInitialized.value = true
            onLoaded?.invoke()
        }
    }

    private suspend fun clientId(): String? = getSelectedSubscriberClientId()?.value

    /** Runs [call] with the loading overlay shown; its answer goes to [onSuccess], a failure to [onError]. */
    private fun <T> operate(call: suspend () -> T, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) {
        isLoading.value = true
        viewModelScope.launch {
            val result = runCatching { call() }
            isLoading.value = false
            result.fold(onSuccess, onError)
        }
    }

    private fun bind(dto: ClassDetailDto): ClassBooking {
        visitId = dto.visitId
        val booking = dto.toClassBooking()
        classEntityLiveData.value = booking
        headerViewModel.bind(booking)
        userViewModel.setEntity(booking)
        staffViewModel.bind(booking.staff)
        locationViewModel.bind(booking.location)
        descriptionViewModel.bind(booking)
        shouldShowDescription.value = !booking.description.isNullOrBlank() || !booking.staff?.bio.isNullOrBlank()
        shouldShowLocation.value = true
        shouldShowStaff.value = booking.staff != null
        val started = !booking.startTime.isAfter(ZonedDateTime.now())
        messageResId.value = when {
            booking.status is BookingStatus.Canceled -> R.string.class_has_been_canceled
            started && booking.isBookableOrWaitlistable() -> R.string.class_outside_booking_window
            else -> R.string.empty_message
        }
        primaryActionTextResId.value = when (booking.status) {
            is BookingStatus.Open -> R.string.action_book_now
            is BookingStatus.Waitlistable -> R.string.class_waitlist_button
            else -> R.string.empty_message
        }
        secondaryActionTextResId.value = when (booking.status) {
            is BookingStatus.Booked -> R.string.cancel_button
            is BookingStatus.Waitlisted -> R.string.class_cancel_waitlist_button
            else -> R.string.empty_message
        }
        return booking
    }
}

private val ClassBooking.startTime: ZonedDateTime
    get() = when (val t = time) {
        is BookingTime.ClassTimeStart -> t.startDateTime
        is BookingTime.ClassTimeRange -> t.start
    }

/** The class in the app's model, its times in the location's zone. */
internal fun ClassDetailDto.toClassBooking(): ClassBooking {
    val zone = timezoneId?.let(ZoneId::of) ?: ZoneId.systemDefault()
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
            cancelled -> BookingStatus.Canceled
            checkedIn -> BookingStatus.CheckedIn
            memberBooked -> BookingStatus.Booked
            waitlistPosition > 0 -> BookingStatus.Waitlisted(waitlistPosition)
            booked >= capacity -> BookingStatus.Waitlistable
            else -> BookingStatus.Open
        },
        bookingLink = livestreamUrl?.takeIf { livestream }?.let(BookingLink::ContentFormatVariant) ?: BookingLink.ClassPriceDefault,
    )
}
