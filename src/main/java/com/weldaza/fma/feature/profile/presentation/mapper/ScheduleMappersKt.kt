/*
 * Derives display text for a booked visit from a VisitEntity. Most outputs depend on whether its
 * BookingTime is a ClassTimeRange with start and end times or a ClassTimeStart with only a date.
 * The small getters return an empty string rather than null when a value does not apply.
 * toScheduleItem and toScheduleCardItem pass their results positionally, so the argument order
 * must match the view constructors. Class-only details such as spot and reservation come from
 * VisitLocation.ClassVisit and are null for other locations.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import ui.actions.ActionLabel
import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.EmptyActionUiState
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.PreviousVisitView
import com.weldaza.fma.feature.profile.presentation.ScheduleCardItem
import com.weldaza.fma.feature.profile.presentation.SpotReservationView
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import domain.BookingLink
import domain.BookingTime
import domain.ClassRegistration
import domain.SpotAssignment
import domain.VisitEntity
import domain.VisitLocation
import spot.Spot
import datetime.DateFormatPatterns
import datetime.TimeZoneFormatter
import datetime.formatDate
import datetime.formatDuration
import datetime.formatRange
import datetime.formatTime
import datetime.formatZonedDate
import timing.toDateText
import timing.toTimeText
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * Default registrations give an empty string. Both instructor and substitute fill the same
 * resource with the staff member's full name, so the text itself does not mark a substitute;
 * toScheduleCardItem passes a separate flag for that.
 */
fun VisitEntity.getInstructorText(context: Context): String {
    return when (val instructor = registration) {
        is ClassRegistration.ClassRegistrationDefault -> ""
        is ClassRegistration.WithInstructor -> {
            context.getString(
                R.string.profile_schedule_visit_instructor,
                instructor.staff.fullName()
            )
        }

        is ClassRegistration.WithSubstitute -> {
            context.getString(
                R.string.profile_schedule_visit_instructor,
                instructor.staff.fullName()
            )
        }
    }
}

/**
 * Returns null for any visit whose location is not a class visit.
 */
fun VisitEntity.getSpot(): Spot? {
    return (location as? VisitLocation.ClassVisit)?.let {
        it.details.spot
    }
}

/**
 * Ranged times compare the start instant with the current moment. Start-only times compare dates
 * with today, so a class dated today is not counted as upcoming.
 */
fun VisitEntity.isUpcoming(): Boolean {
    return when (time) {
        is BookingTime.ClassTimeRange -> {
            (time as BookingTime.ClassTimeRange).startTime.isAfter(ZonedDateTime.now())
        }

        is BookingTime.ClassTimeStart -> {
            (time as BookingTime.ClassTimeStart).date.isAfter(LocalDate.now())
        }
    }
}

/**
 * The trailing elvis turns a null from either formatter into an empty string.
 */
fun VisitEntity.getDateText(): String {
    return when (time) {
        is BookingTime.ClassTimeRange -> {
            formatZonedDate(
                (time as BookingTime.ClassTimeRange).startTime,
                DateFormatPatterns.datePattern()
            )
        }
        is BookingTime.ClassTimeStart -> {
            formatDate(
                (time as BookingTime.ClassTimeStart).date,
                DateFormatPatterns.datePattern()
            )
        }
    } ?: ""
}

/**
 * Only ranged times get a duration, wrapped in parentheses; start-only times give an empty string.
 * isDurationDescription is passed through, and both builders call this twice, once with false and
 * once with true.
 */
fun VisitEntity.getDurationText(isDurationDescription: Boolean = false): String {
    return when (time) {
        is BookingTime.ClassTimeRange -> {
            (time as BookingTime.ClassTimeRange).let {
                "(${formatDuration(it.startTime, it.endTime, isDurationDescription = isDurationDescription)})"
            }
        }
        is BookingTime.ClassTimeStart -> null
    } ?: ""
}

/**
 * Start-only times have no end, so they give an empty string instead of a range.
 */
fun VisitEntity.getDetailText(): String {
    return when (time) {
        is BookingTime.ClassTimeRange -> {
            (time as BookingTime.ClassTimeRange).let {
                formatRange(it.startTime, it.endTime)
            }
        }
        is BookingTime.ClassTimeStart -> ""
    }
}

/**
 * Start-only times show the time-to-be-decided string. The time zone is left out here because
 * getTimeZoneText supplies it separately.
 */
fun VisitEntity.getTimeText(context: Context): String {
    return when (time) {
        is BookingTime.ClassTimeRange -> {
            (time as BookingTime.ClassTimeRange).let {
                formatTime(it.startTime, showTimeZone = false)
            }
        }
        is BookingTime.ClassTimeStart -> context.getString(R.string.enrollment_time_tbd)
    } ?: ""
}

/**
 * The zone text is built from the start instant and the studio's zone id, so it follows the
 * studio's zone rather than the device's.
 */
fun VisitEntity.getTimeZoneText(): String {
    return when (time) {
        is BookingTime.ClassTimeRange -> {
            (time as BookingTime.ClassTimeRange).let {
                TimeZoneFormatter.format(it.startTime.toInstant(), studio.timeZone.id)
            }
        }
        is BookingTime.ClassTimeStart -> null
    } ?: ""
}

/**
 * For ranged times this returns the full display name of the studio's time zone in the default
 * locale, not a weekday. Start-only times give an empty string.
 */
fun VisitEntity.getDayName(): String {
    return when (time) {
        is BookingTime.ClassTimeRange -> {
            studio.timeZone.getDisplayName(TextStyle.FULL, Locale.getDefault())
        }
        is BookingTime.ClassTimeStart -> {
            null
        }
    } ?: ""
}

/**
 * Uses a fixed header, an empty message and a link whose label is the upcoming-empty action text.
 */
fun VisitEntityPresentationState.Empty.getEmptyScheduleItem(
    context: Context
): EmptyActionUiState {
    return EmptyActionUiState(
        context.getString(R.string.schedule_empty_header),
        "",
        EmptyStateAction.ActionLink(
            context.getString(R.string.profile_schedule_upcoming_empty_button_action_label)
        )
    )
}

/**
 * A reservation exists only on class visits. Its spot number, group name and icon URL are copied
 * into the view; otherwise the result is null.
 */
fun VisitEntity.getReservation(): SpotReservationView? {
    val reservation = (this.location as? VisitLocation.ClassVisit)?.details?.reservation
    return reservation?.let {
        SpotReservationView(
            it.spotNumber,
            it.groupName,
            it.iconUrl
        )
    }
}

/**
 * None maps to an empty action, CanRate to rate-and-review and CanEdit to edit-review. The raw
 * state is also passed on, so the view can still tell the cases apart.
 */
fun VisitEntity.toScheduleItem(
    context: Context
): PreviousVisitView {
    val reviewAction = reviewState
    val reviewActionLabel = when (reviewAction) {
        VisitReviewState.None -> {
            ActionLabel.EmptyAction
        }

        is VisitReviewState.CanRate -> {
            ActionLabel.RateAndReviewAction(context)
        }

        is VisitReviewState.CanEdit -> {
            ActionLabel.EditReviewAction(context)
        }
    }

    // The duration is passed twice: first in plain form, then in description form.
    return PreviousVisitView(
        getDateText(),
        getTimeText(context),
        getTimeZoneText(),
        getDayName(),
        getDurationText(),
        getDurationText(true),
        title,
        getInstructorText(context),
        studio.name,
        getReservation(),
        reviewActionLabel,
        reviewAction,
        getDetailText(),
        time.toDateText(),
        time.toTimeText(),
        studio.isVisible,
        getSpot()

    )
}

fun VisitEntity.toScheduleCardItem(context: Context): ScheduleCardItem {
    // This is null for appointment visits, so the spot values below fall back to their defaults.
    val bookingDetails = (this.location as? VisitLocation.ClassVisit)?.details

    val spotAssigned = (bookingDetails?.spotAssignment as? SpotAssignment.Assigned)
    // Only an Assigned spot with details provides a number; anything else becomes 0. Spot 7 gives
    // "#7", while 0 or a negative number gives an empty label.
    val spotNumber = spotAssigned?.spotDetails?.number ?: 0
    val spotNumberDescription = if (spotNumber > 0) String.format(
        Locale.getDefault(),
        "#%1\$d", spotAssigned?.spotDetails?.number ?: 0
    ) else ""
    val contentFormatVariant = (bookingDetails?.bookingLink as? BookingLink.ContentFormatVariant)?.format()

    // Unlike the class-only values above, cancellability exists on both visit kinds, so every
    // visit gets a cancel action.
    val cancellabilityStatus = when (this.location) {
        is VisitLocation.ClassVisit -> {
            (this.location as VisitLocation.ClassVisit).details.cancellability
        }

        is VisitLocation.AppointmentVisit -> {
            (this.location as VisitLocation.AppointmentVisit).details.cancellability
        }
    }
    val cancelAction = ActionLabel.CancelAction(
        cancellabilityStatus,
        context
    )
    val spotStatus = bookingDetails?.spotAssignment ?:SpotAssignment.Unassigned
    val hasSpotCard = spotStatus != SpotAssignment.Unassigned
    val spotAction = ActionLabel.EmptyAction
    // This flag is what marks a substitute in the card, since the instructor text is the same
    // either way.
    val isSubstitute = registration is ClassRegistration.WithSubstitute

    return ScheduleCardItem(
        getDateText(),
        getTimeText(context),
        getTimeZoneText(),
        getDayName(),
        getDurationText(),
        getDurationText(true),
        spotNumberDescription,
        title,
        getInstructorText(context),
        isSubstitute,
        studio.name,
        getReservation(),
        cancelAction,
        spotAction
    )
}
