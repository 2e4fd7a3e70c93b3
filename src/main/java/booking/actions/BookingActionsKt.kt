/*
 * Maps a ClassBooking's status and link, together with the caller's login, Fitmetrix and
 * related-user flags, onto what a booking screen shows. It decides which BookAction a tap
 * triggers, which string resource labels the primary and secondary buttons, which error message
 * applies, and a BookingViewState summary. The button-text functions share getPrimaryBookLabel and
 * getMultipleBookLabel, so logged-out users and open or capacity-limited classes follow the same
 * label rules. Live-stream classes, where bookingLink is ContentFormatVariant, are handled apart:
 * open ones get no book label, and booked ones can get an online-class action. No state is kept
 * between calls.
 */
package booking.actions

import android.net.Uri
import androidx.annotation.StringRes
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.book.presentation.BookAction
import com.weldaza.fma.feature.book.presentation.BookAction.Book.Fitmetrix
import com.weldaza.fma.feature.book.presentation.BookAction.Book.InApp
import com.weldaza.fma.feature.book.presentation.BookAction.Book.Join
import com.weldaza.fma.feature.book.presentation.BookAction.Book.Waitlist
import com.weldaza.fma.feature.book.presentation.BookAction.None
import com.weldaza.fma.feature.book.presentation.BookAction.OnlineClass
import com.weldaza.fma.feature.book.presentation.BookingViewState
import com.weldaza.fma.feature.book.presentation.FitmetrixData
import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import model.BookingLink.ContentFormatVariant
import model.BookingStatus.BookingConflict
import model.BookingStatus.Canceled
import model.BookingStatus.Booked
import model.BookingStatus.ClassCapacityLimit
import model.BookingStatus.Full
import model.BookingStatus.OnlineBookingUnavailable
import model.BookingStatus.Open
import model.BookingStatus.OutsideBookingWindow
import model.BookingStatus.OverlappingWaitlistRestricted
import model.BookingStatus.PrerequisitesNotMet
import model.BookingStatus.WaitlistClosed
import model.BookingStatus.WaitlistFull
import model.BookingStatus.Waitlistable
import model.BookingStatus.Waitlisted
import model.BookingTime.ClassTimeRange
import model.BookingTime.ClassTimeStart
import model.ClassBooking
import settings.FitmetrixSettings

/**
 * Fitmetrix with a related user is checked before pick-a-spot, so (true, true, true) gives
 * empty_message rather than action_book_your_spot.
 */
fun getPrimaryBookLabel(isPickASpot: Boolean, isFitmetrix: Boolean, isRelatedUser: Boolean) =
    when {
        isFitmetrix && isRelatedUser -> R.string.empty_message
        isPickASpot -> R.string.action_book_your_spot
        else -> R.string.action_book_now
    }

/**
 * Either pick-a-spot or a related user suppresses the label, so only (false, false) yields
 * action_book_multiple.
 */
fun getMultipleBookLabel(isPickASpot: Boolean, isRelatedUser: Boolean) =
    if (isPickASpot || isRelatedUser) R.string.empty_message else R.string.action_book_multiple

/**
 * Open and Waitlistable classes are joined directly, WaitlistFull joins the waitlist, and
 * ClassCapacityLimit depends on the Fitmetrix settings; a null booking or any other status gives
 * None.
 */
fun ClassBooking?.getBookingAction(
    fitmetrixSettings: FitmetrixSettings,
    clientCheckInId: SubscriberClientCheckInId? = null,
): BookAction {
    if (this == null) {
        return None
    }

    return when (status) {
        is Open,
        is Waitlistable,
        -> Join(booking = this)
        is ClassCapacityLimit -> {
            // With Fitmetrix enabled the class is booked through an external link, which needs a
            // client check-in id; without one the result is None, with no fallback to in-app
            // booking.
            if (fitmetrixSettings is FitmetrixSettings.Enabled) {
                if (clientCheckInId != null) Fitmetrix(
                    data = buildFitmetrixLink(
                        fitmetrixSettings,
                        clientCheckInId
                    )
                ) else None
            } else {
                InApp(booking = this)
            }
        }
        is WaitlistFull -> Waitlist(booking = this)
        else -> None
    }
}

/**
 * The settings' URL template gets studioId, classId and the client id value as positional
 * arguments in that order, so its format specifiers must match those three; for example "%s/%s/%s"
 * with 12, 34 and 56 parses to "12/34/56".
 */
fun ClassBooking.buildFitmetrixLink(
    fitmetrixSettings: FitmetrixSettings.Enabled,
    clientId: SubscriberClientCheckInId,
) = FitmetrixData(
    url = Uri.parse(
        fitmetrixSettings.urlTemplate.format(
            studioId,
            classId,
            clientId.value,
        )
    )
)

/**
 * Only booked live-stream bookings get past the second branch, and its type check lets bookingLink
 * be read as ContentFormatVariant below. Disabled booking or a blank url is checked before the
 * restriction, so a restricted booking with a blank url is Hidden, not Unavailable.
 */
fun ClassBooking?.getOnlineClassAction(): BookAction = when {
    this == null -> None
    status !is Booked || bookingLink !is ContentFormatVariant -> None
    isBookingDisabled || bookingLink.url.isBlank() -> OnlineClass.Hidden
    isOnlineBookingRestricted -> OnlineClass.Unavailable
    else -> OnlineClass.Open(Uri.parse(bookingLink.url))
}

@StringRes
fun ClassBooking.getSignUpErrorMessage(
    isLoggedIn: Boolean,
    isFitmetrix: Boolean,
    isRelatedUser: Boolean,
): Int {

    // Logged-out users see only the Fitmetrix dependents message or nothing, whatever the status.
    if (!isLoggedIn) {
        return if (isFitmetrix && isRelatedUser) R.string.fitmetrix_class_no_dependents else R.string.empty_message
    }

    val isLiveStream = bookingLink is ContentFormatVariant
    return when (status) {
        is Canceled -> R.string.class_has_been_canceled
        is Full -> R.string.class_signup_button_full
        is BookingConflict -> R.string.class_booking_conflict_at_this_time
        is OverlappingWaitlistRestricted -> R.string.class_overlapping_waitlist_restricted
        is OutsideBookingWindow -> R.string.class_outside_booking_window
        is PrerequisitesNotMet -> R.string.class_prereqs_not_met
        is OnlineBookingUnavailable -> R.string.class_error_online_booking_unavailable
        is Open -> {
            // Live stream is checked before Fitmetrix, so an open live-stream Fitmetrix class for
            // a related user still shows live_stream_class_no_iap.
            when {
                isLiveStream -> R.string.live_stream_class_no_iap
                isFitmetrix -> if (isRelatedUser) R.string.fitmetrix_class_no_dependents else R.string.empty_message
                else -> R.string.empty_message
            }
        }

        else -> if (isFitmetrix && isRelatedUser) R.string.fitmetrix_class_no_dependents else R.string.empty_message
    }
}

@StringRes
fun ClassBooking.getBookingButtonText(
    isLoggedIn: Boolean,
    isPickASpot: Boolean,
    canCheckIn: Boolean,
    isFitmetrix: Boolean,
    isRelatedUser: Boolean,
): Int {
    // Waitlist statuses are checked before login, so logged-out users also see the waitlist label
    // for them.
    when (status) {
        is WaitlistClosed,
        is WaitlistFull,
        is Waitlistable,
        -> return R.string.class_waitlist_button
        else -> {}
    }

    if (!isLoggedIn) {
        return getPrimaryBookLabel(isPickASpot, isFitmetrix, isRelatedUser)
    }

    val isLiveStream = bookingLink is ContentFormatVariant
    // Booked shows the check-in label only when canCheckIn is true. Any status not listed, such as
    // Waitlisted or Canceled, gets empty_message.
    return when (status) {
        is ClassCapacityLimit -> getPrimaryBookLabel(isPickASpot, isFitmetrix, isRelatedUser)
        is Open -> {
            if (isLiveStream) {
                R.string.empty_message
            } else {
                getPrimaryBookLabel(isPickASpot, isFitmetrix, isRelatedUser)
            }
        }

        is Booked -> {
            // the online booking restriction is read here but does not change the label
            if (isLiveStream) {
                isOnlineBookingRestricted
            }
            if (canCheckIn) R.string.class_check_in else R.string.empty_message
        }

        else -> R.string.empty_message
    }
}

/**
 * Logged-out users get the multiple-booking label. Booked and Waitlisted get their cancel labels,
 * while open live streams and all other statuses get empty_message.
 */
@StringRes
fun ClassBooking.getCancelButtonText(
    isLoggedIn: Boolean,
    isPickASpot: Boolean,
    isRelatedUser: Boolean,
): Int {
    if (!isLoggedIn) {
        return getMultipleBookLabel(isPickASpot, isRelatedUser)
    }

    val isLiveStream = bookingLink is ContentFormatVariant
    return when (status) {
        is ClassCapacityLimit -> getMultipleBookLabel(isPickASpot, isRelatedUser)
        is Open -> {
            if (isLiveStream) {
                R.string.empty_message
            } else {
                getMultipleBookLabel(isPickASpot, isRelatedUser)
            }
        }

        is Booked -> R.string.cancel_button
        is Waitlisted -> R.string.class_cancel_waitlist_button
        else -> R.string.empty_message
    }
}

/**
 * A start-only time gives the formatted date with an empty overline. A range formats its start
 * twice: once with the date formatter for the main text and once through DateFormatUtils for the
 * overline.
 */
internal fun ClassBooking.toPresentationModel(appLink: String): BookingViewState {
    val className = this.className
    val locationName = this.location.name

    val (dateTime, overline) = when (val t = this.time) {
        is ClassTimeStart -> t.startDateTime.format(DateFormatPatterns.dateFormatter()) to ""
        is ClassTimeRange -> {
            val time = t.start.format(DateFormatPatterns.dateFormatter())
            val day = DateFormatUtils.format(t.start).toString()
            time to day
        }
    }
    // isCheckedIn comes from the Booked status alone.
    val isCheckedIn = (this.status is Booked)

    return BookingViewState(
        className,
        locationName,
        dateTime,
        overline,
        isCheckedIn,
        deepLink = appLink,
    )
}
