/*
 * Shows a confirmation dialog for the booking held in a BookingSuccessDialogState, and inflate
 * hosts that dialog inside a ComposeView. The kind of BookingResult chooses the title, whether an
 * icon shows and which details view fills the body. The dialog is drawn only while state.visible
 * is true. Both buttons and an outside dismissal run the same closing sequence: they pass the
 * current result to onDismiss when it is non-null, then call state.hide(). Icon helpers for
 * success and failure sit alongside the dialog.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.compose.theme.ThemeColors

@Composable
fun BookingSuccessDialog(
    state: BookingSuccessDialogState,
    onAddToCalendarClick: () -> Unit = {},
    onDismiss: (BookingResult) -> Unit = {},
) {
    // The result is read once here to pick the title, and a null result gives an empty title. The
    // body further down reads state.result again on its own.
    val result = state.result
    val title = when (result) {
        is BookingResult.AppointmentBooking -> stringResource(R.string.appointment_booked_exclamation)
        is BookingResult.ClassBooking -> stringResource(R.string.class_booked_exclamation)
        is BookingResult.BookingSummaryRequest -> stringResource(R.string.booking_summary)
        null -> ""
    }

    // One tap fires onAddToCalendarClick first, then onDismiss with the result, then hide. Callers
    // therefore get both callbacks for a single tap, in that order.
    val addToCalendarButton: @Composable () -> Unit = {
        TextButton(
            onClick = {
                onAddToCalendarClick()
                state.result?.let(onDismiss)
                state.hide()
            },
        ) {
            Text(text = stringResource(R.string.add_to_calendar))
        }
    }

    // This runs the closing sequence without the calendar callback. It fills the confirm slot
    // instead when dismissOnly is set, so that mode shows only this OK button.
    val dismissButton: @Composable () -> Unit = {
        TextButton(
            onClick = {
                state.result?.let(onDismiss)
                state.hide()
            },
        ) {
            Text(text = stringResource(R.string.ok))
        }
    }

    // While this is false nothing is composed, so the callbacks cannot fire.
    if (state.visible.value) {
        // A back press or a tap outside the dialog reaches onDismissRequest. That path reports the
        // result and hides the dialog just like the OK button, so onDismiss is the one place where
        // every close ends up.
        AlertDialog(
            onDismissRequest = {
                state.result?.let(onDismiss)
                state.hide()
            },
            modifier = Modifier.fillMaxWidth(),
            containerColor = MaterialTheme.colors.surface,
            // In dismiss-only mode the dismiss button takes the confirm slot.
            confirmButton = if (!state.dismissOnly) addToCalendarButton else dismissButton,
            dismissButton = if (!state.dismissOnly) dismissButton else null,
            icon = {
                if (state.result !is BookingResult.BookingSummaryRequest) {
                    // Summary requests get no icon, while a booking or a null result shows the
                    // success icon.
                    CircleSuccessIcon(size = 48.dp)
                }
            },
            title = {
                Text(
                    text = title,
                    style = MaterialTheme.typography.h6.copy(
                        color = ThemeColors.titleColor(),
                    ),
                )
            },
            text = {
                when (state.result) {
                    is BookingResult.AppointmentBooking -> {
                        (state.result as? BookingResult.AppointmentBooking)?.let { booking ->
                            AppointmentBookingDetailsView(
                                modifier = Modifier.fillMaxWidth(),
                                appointment = booking.appointment,
                                firstName = booking.clientName,
                            )
                        }
                    }

                    is BookingResult.ClassBooking -> {
                        (state.result as? BookingResult.ClassBooking)?.let { booking ->
                            ClassBookingDetailsView(
                                modifier = Modifier.fillMaxWidth(),
                                classObject = booking.classBooking,
                                firstName = booking.clientName,
                            )
                        }
                    }

                    is BookingResult.BookingSummaryRequest -> {
                        (state.result as? BookingResult.BookingSummaryRequest)?.let { summary ->
                            MultipleClassBookingDetailsView(
                                details = summary.details,
                                clientName = summary.clientName,
                            )
                        }
                    }

                    // With no result the body stays empty, leaving only the title and buttons.
                    null -> Unit
                }
            },
        )
    }
}

@Composable
fun CircleSuccessIcon(
    modifier: Modifier = Modifier,
    size: Dp,
) {
    Box(modifier = modifier) {
        // This filled circle is 8dp smaller than the icon and centred behind it; for size 48dp it
        // is 40dp. It is drawn before the Icon, so the icon's tinted check mark appears on top of
        // it.
        Box(
            modifier = Modifier
                .size(size - 8.dp)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(MaterialTheme.colors.onSecondary),
        )
        Icon(
            painter = painterResource(R.drawable.ic_circle_check),
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = MaterialTheme.colors.secondary,
        )
    }
}

@Composable
fun CircleFailedIcon(
    size: Dp,
) {
    // The null contentDescription marks this icon as decorative, so accessibility services skip
    // it.
    Icon(
        painter = painterResource(R.drawable.ic_do_not_disturb),
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = ThemeColors.failureTint(),
    )
}

/**
 * Wrapping the dialog in AppTheme lets the MaterialTheme and ThemeColors lookups inside it resolve
 * to the app's theme. Each call to setContent replaces whatever the view showed before.
 */
fun ComposeView.inflate(
    state: BookingSuccessDialogState,
    onAddToCalendarClick: () -> Unit,
    onDismiss: (BookingResult) -> Unit,
) {
    setContent {
        AppTheme {
            BookingSuccessDialog(state, onAddToCalendarClick, onDismiss)
        }
    }
}
