/*
 * Draws the bottom sheet shown after a booking completes, in two layouts: a plain confirmation,
 * and one with an invite-a-friend share button. Both layouts read a BookingSuccessSheet. Its
 * result picks the title and the details content, and isCalendarHidden decides whether the column
 * ends with an add-to-calendar button or a 16dp spacer. The details strings come from the two
 * private helpers below, which pick a string-resource template by whether a client name and a date
 * are present. Every user action goes out through the callbacks, and neither sheet keeps any state
 * of its own.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.composables.BottomSheetHandle
import com.weldaza.fma.feature.common.composables.TextButtonWithImageAndText
import com.weldaza.fma.feature.common.view.BrandButton
import com.weldaza.fma.model.Appointment
import com.weldaza.akrfitness.R
import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import model.ClassBooking
import model.BookingTime.ClassTimeRange
import model.BookingTime.ClassTimeStart

/**
 * Confirmation sheet for appointment, class and summary results. The title, icon and details each
 * branch on the runtime type of state.result, and any other result leaves only the handle, close
 * icon and calendar area.
 */
@Composable
fun BookingSuccessBottomSheet(
    modifier: Modifier = Modifier,
    state: BookingSuccessSheet,
    onAddToCalendarClick: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    // The title is resolved once, here, so that the later null check can hide the heading for
    // result types outside the three listed.
    val title: String? = when (state.result) {
        is BookingResult.AppointmentBooking -> stringResource(R.string.appointment_booked_exclamation)
        is BookingResult.ClassBooking -> stringResource(R.string.class_booked_exclamation)
        is BookingResult.BookingSummaryRequest -> stringResource(R.string.booking_summary)
        else -> null
    }

    // The Box lets the close icon sit at the top-end corner without taking part in the centred
    // column layout.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Close button at top right
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopEnd)
                .clickable { onCloseClick() },
            tint = ThemeColors.iconTint()
        )

        // Main content column
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Handle at the very top
            BottomSheetHandle(modifier = Modifier.align(Alignment.CenterHorizontally))

            // Success icon at the top
            if (state.result !is BookingResult.BookingSummaryRequest) {
                // Shown for every result except a summary request, so a summary opens straight
                // with its heading.
                CircleSuccessIcon(
                    modifier = Modifier
                        .padding(top = 16.dp),
                    size = 48.dp
                )
            }


            // The title is null only when the result matched none of the branches above, and in
            // that case no heading is laid out at all.
            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(16.dp),
                    style = MaterialTheme.typography.h6
                        .copy(
                            color = ThemeColors.titleColor()
                        )
                )
            }

            // Details text
            val detailsModifier = Modifier
                .padding(horizontal = 36.dp)
                .fillMaxWidth()
            // The result is bound in the when subject so that each branch gets a smart-cast view
            // of its own fields.
            when (val booking = state.result) {
                is BookingResult.AppointmentBooking -> {
                    // A null clientName makes the helper use the template without a name, and a
                    // missing session type gives an empty service name.
                    val appointmentText = getAppointmentDetailsText(
                        appointment = booking.appointment,
                        clientName = booking.clientName
                    )
                    Text(
                        text = appointmentText,
                        modifier = detailsModifier,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                            .copy(
                                color = ThemeColors.bodyColor()
                            )
                    )
                }

                is BookingResult.ClassBooking -> {
                    // The same class helper is used by the shareable sheet, so both layouts word a
                    // class booking the same way.
                    val classText = getClassDetailsText(
                        classBooking = booking.classBooking,
                        name = booking.clientName
                    )
                    Text(
                        text = classText,
                        modifier = detailsModifier,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                            .copy(
                                color = ThemeColors.bodyColor()
                            )
                    )
                }

                is BookingResult.BookingSummaryRequest -> {
                    // Summary results are drawn by a separate view with 16dp side padding instead
                    // of the 36dp text modifier, because a summary carries a details collection
                    // rather than a single line.
                    MultipleClassBookingDetailsView(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        details = booking.details,
                        clientName = booking.clientName
                    )
                }

                else -> {}
            }

            // Add to calendar button
            if (!state.isCalendarHidden) {
                // Labelled with the class-details string even when the result is an appointment or
                // a summary.
                BrandButton(
                    onClick = onAddToCalendarClick,
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp,
                            vertical = 24.dp
                        )
                        .fillMaxWidth()
                ) {
                    Text(stringResource(R.string.class_details_add_to_calendar))
                }
            } else {
                // Keeps a 16dp gap under the content when the calendar button is hidden.
                Spacer(modifier = Modifier.size(16.dp))
            }
        }
    }
}

/**
 * Shareable variant for class bookings, adding an invite button between the details and the
 * calendar action. Its clap image and title are fixed, so they ignore the result type, and only a
 * ClassBooking result gets a details line. The calendar button here uses the same image-and-text
 * button style as the share button.
 */
@Composable
fun BookingSuccessShareableBottomSheet(
    modifier: Modifier = Modifier,
    state: BookingSuccessSheet,
    onShareClick: () -> Unit = {},
    onAddToCalendarClick: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    // Same frame as the plain sheet: the close icon is pinned to the top-end of the Box, over the
    // centred column.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Close button at top right
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopEnd)
                .clickable { onCloseClick() },
            tint = ThemeColors.iconTint()
        )

        // Main content column
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Handle at the very top
            BottomSheetHandle(modifier = Modifier.align(Alignment.CenterHorizontally))

            // Clap image at the top
            Image(
                painter = painterResource(id = R.drawable.clap),
                contentDescription = "clap",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .size(96.dp)
            )

            // Title text
            Text(
                text = stringResource(R.string.class_booked_invite_a_friend),
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 4.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6.copy(
                    color = ThemeColors.titleColor()
                )
            )

            // Details text
            when (val booking = state.result) {
                is BookingResult.ClassBooking -> {
                    // Non-class results fall through to the empty branch, which leaves the fixed
                    // "class booked" title with no details under it.
                    val classText = getClassDetailsText(
                        classBooking = booking.classBooking,
                        name = booking.clientName
                    )
                    Text(
                        text = classText,
                        modifier = Modifier
                            .padding(horizontal = 36.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                            .copy(
                                color = ThemeColors.bodyColor()
                            )
                    )
                }

                else -> {}
            }

            // Share button
            TextButtonWithImageAndText(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 16.dp
                    )
                    .fillMaxWidth(),
                color = ThemeColors.buttonColor(),
                onClick = { onShareClick() },
                text = stringResource(R.string.invite_a_friend),
                imageResId = R.drawable.person_add
            )

            // Add to calendar button
            if (!state.isCalendarHidden) {
                // Uses the shorter add_to_calendar label and an icon, unlike the BrandButton in
                // the plain sheet.
                TextButtonWithImageAndText(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .fillMaxWidth(),
                    color = ThemeColors.buttonColor(),
                    onClick = onAddToCalendarClick,
                    text = stringResource(R.string.add_to_calendar),
                    imageResId = R.drawable.ic_calendar_add_on
                )
            } else {
                // Same 16dp bottom gap as the plain sheet when the calendar is hidden.
                Spacer(modifier = Modifier.size(16.dp))
            }
        }
    }
}

// Helper functions for creating appropriate strings
@Composable
private fun getAppointmentDetailsText(
    appointment: Appointment,
    clientName: String?
): String {
    // Get service name from appointment
    val serviceName = appointment.sessionType?.name ?: ""

    // Check if we have a name to use
    return if (clientName != null) {
        // Format with name included
        stringResource(
            R.string.appointment_for_user_book_success,
            clientName,
            serviceName
        )
    } else {
        // Format without name
        stringResource(
            R.string.appointment_book_success,
            serviceName
        )
    }
}

/**
 * Builds the one-line class confirmation from the class name plus whatever name and date are
 * available. It picks one of four templates by null checks, so a missing date or name never
 * reaches a format argument.
 */
@Composable
private fun getClassDetailsText(
    classBooking: ClassBooking,
    name: String? = null
): String {
    // The confirmation pattern is read once and shared by both time shapes, so a range and a
    // start-only time format alike.
    val classConfirmationDateFormatPattern = DateFormatPatterns.classConfirmationPattern()

    // Get relevant data from classBooking
    val date = when (classBooking.time) {
        is ClassTimeRange -> DateFormatUtils.formatDate(
            classBooking.time.start,
            classConfirmationDateFormatPattern
        )
        is ClassTimeStart -> DateFormatUtils.formatTime(
            classBooking.time.startDateTime,
            classConfirmationDateFormatPattern
        )
    }
    // The class name is used as-is, with no null fallback.
    val className = classBooking.className

    // Branch order matters: the combined case must come first, or a booking with both a name and a
    // date would fall into a narrower template.
    return when {
        // For example, a client name together with a formatted start gives the three-argument
        // template as name, class, date.
        name != null && date != null -> {
            stringResource(
                R.string.class_confirmation_dialog_with_name_class_name_date_text,
                name, className, date
            )
        }

        // A name is present but the formatter returned no date, so the date is dropped from the
        // sentence.
        name != null -> {
            stringResource(
                R.string.class_confirmation_dialog_with_name_class_name_text,
                name, className
            )
        }

        // No name was passed, which is the default, but a date is present.
        date != null -> {
            stringResource(
                R.string.class_confirmation_dialog_with_class_name_date_text,
                className, date
            )
        }

        else -> {
            // Neither a name nor a date is available, so only the class name fills the template.
            stringResource(
                R.string.class_confirmation_dialog_with_class_name_text,
                className
            )
        }
    }
}
