/*
 * Renders the detail screen for one appointment: either an unbooked slot the user may book or
 * request, or a booked visit the user may cancel. AppointmentDetailView reads its data from
 * Compose State holders, so a change to the appointment, chosen user, start time, notes, time list
 * or duration recomposes it. User actions leave only through the lambda parameters, and the view
 * writes no state itself. It first derives new-versus-booked, cancellability and button visibility
 * from the appointment, then lays out a scrolling column with a loading overlay drawn above it.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.compose.theme.dividerColor
import com.weldaza.fma.core.compose.theme.secondaryColor
import com.weldaza.fma.core.compose.theme.titleColor
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo
import com.weldaza.fma.model.fullName
import com.weldaza.fma.model.toInitials
import com.mindbodyonline.domain.VisitCancelStatus
import datetime.DateFormatPatterns

import java.time.LocalDateTime

/**
 * Only appointment is required; the other inputs default to empty, zero or false, except
 * isLoading, which defaults to true so the overlay shows until the caller passes false.
 */
@Composable
fun AppointmentDetailView(
    modifier: Modifier = Modifier,
    appointment: State<CancelResult?>,
    user: State<AccountInfo?> = mutableStateOf(null),
    selectedStartTime: State<LocalDateTime> = mutableStateOf(LocalDateTime.now()),
    notes: State<String> = mutableStateOf(""),
    startTimes: State<List<LocalDateTime>> = mutableStateOf(emptyList()),
    duration: State<Int> = mutableStateOf(0),
    timeZoneId: String = "",
    isRequestOnly: Boolean = false,
    isBookingEnabled: Boolean = false,
    showInstructorName: Boolean = false,
    hasRelatedUsers: Boolean = false,
    isLoading: Boolean = true,
    onStaffClick: () -> Unit = {},
    onUserClick: () -> Unit = {},
    onNotesClick: () -> Unit = {},
    onTimeSelected: (LocalDateTime) -> Unit = {},
    onPrimaryButtonClick: () -> Unit = {}
) {

    val theme = MaterialTheme

    // The end time is the start plus duration minutes: a 10:00 start with duration 45 gives 10:45,
    // and a duration of 0 makes the end equal the start.
    val endTimeFormatted = DateFormatPatterns.timeFormatter().format(
        selectedStartTime.value.plusMinutes(duration.value.toLong()),
    )

    // An Unbooked result means a new appointment. A null appointment is neither new nor booked, so
    // status stays null and isCancellable is false.
    val isNewAppointment = appointment.value is CancelResult.Unbooked
    val visit = (appointment.value as? CancelResult.Booked)
    val status = visit?.cancelStatus
    // A visit is cancellable only when its status is known and is neither NON_CANCELLABLE nor
    // CANCELLED.
    val isCancellable = status != null &&
            status != VisitCancelStatus.NON_CANCELLABLE &&
            status != VisitCancelStatus.CANCELLED

    // Only a booked visit carries a confirmation flag; unbooked or null appointments count as
    // unconfirmed.
    val isConfirmed = (appointment.value as? CancelResult.Booked)?.isConfirmed ?: false
    // The button needs a non-null appointment that is either booked and cancellable, or new with
    // booking enabled. For example, Unbooked with isBookingEnabled false hides it, and Booked with
    // status CANCELLED hides it too.
    val showPrimaryButton =
        appointment.value != null && (!isNewAppointment && isCancellable || (isNewAppointment && isBookingEnabled))


    // The Box stacks its children, so LoadingView, declared after the Column, draws on top of the
    // content.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(theme.colors.surface)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppointmentHeaderView(
                name = appointment.value?.scheduleItem?.sessionType?.name ?: "",
                startDateTime = selectedStartTime.value,
                duration = duration.value,
                isNewAppointment = isNewAppointment,
                isConfirmed = isConfirmed,
                timeZoneId = timeZoneId
            )
            // The user row and its divider appear only when related users exist.
            if (hasRelatedUsers) {
                Divider(
                    modifier = Modifier.padding(
                        start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp
                    )
                )
                // A new appointment gets a clickable row for choosing who to book for; a booked
                // visit shows the same user read-only.
                if (isNewAppointment) {
                    BookingDetailUserSelectionView(
                        userName = user.value?.fullName ?: "",
                        userInitials = user.value?.initials ?: "",
                        userImageUrl = user.value?.imageUrl ?: "",
                        onClick = onUserClick,
                    )
                } else {
                    BookingDetailUserView(
                        userName = user.value?.fullName ?: "",
                        userInitials = user.value?.initials ?: "",
                        userImageUrl = user.value?.imageUrl ?: ""
                    )
                }
            }

            Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                thickness = 4.dp,
                color = dividerColor()
            )
            // when instructor name is enabled and instructor is present
            if (showInstructorName && appointment.value?.scheduleItem?.staff != null) {
                // The staff row needs both a staff entry and a non-empty full name, so a staff
                // record with a blank name adds no empty row.
                val staffName =
                    appointment.value?.scheduleItem?.staff?.fullName()
                if (!staffName.isNullOrEmpty()) {
                    BookingDetailStaffView(
                        name = appointment.value?.scheduleItem?.staff?.fullName() ?: "",
                        initials = appointment.value?.scheduleItem?.staff?.toInitials()
                            ?: "",
                        imageUrl = appointment.value?.scheduleItem?.staff?.imageUrl ?: "",
                        onClick = onStaffClick,
                    )
                }
            }

            // The location row is always shown, with an empty name when there is no schedule item
            // or location.
            BookingDetailLocationView(
                name = appointment.value?.scheduleItem?.location?.name ?: ""
            )

            Text(
                text = stringResource(R.string.details).uppercase(),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                style = theme.typography.body2.copy(
                    color = titleColor(), fontWeight = FontWeight.SemiBold
                )
            )
            // Choosing a start time is allowed only for a new appointment with more than one time
            // on offer; with one choice, or for a booked visit, the selected time is shown fixed.
            AppointmentStartTimeView(
                label = stringResource(R.string.appointment_start_time),
                selectedStartTime = selectedStartTime.value,
                startTimes = startTimes.value,
                isSelectionEnabled = isNewAppointment && startTimes.value.size > 1,
                onTimeSelected = onTimeSelected
            )
            // End time and length are shown for information only and take no clicks.
            ListItemDivider()
            // appointment end time
            TextViewButton(
                label = stringResource(R.string.appointment_end_time),
                text = endTimeFormatted,
                isSelectable = false
            )
            ListItemDivider()
            TextViewButton(
                label = stringResource(R.string.appointment_length),
                text = stringResource(R.string.visit_duration, duration.value),
                isSelectable = false)

            ListItemDivider()
            // Notes can be opened for editing only while the appointment is new; for a booked
            // visit the row just shows the text.
            TextViewButton(
                label = stringResource(R.string.appointment_notes),
                text = notes.value,
                isSelectable = isNewAppointment,
                onClick = onNotesClick,
            )
            if (showPrimaryButton) {
                // A new appointment gets a button filled with the primary colour. The cancel
                // button instead uses the surface fill with a secondary-coloured border and text.
                OutlinedButton(
                    onClick = onPrimaryButtonClick, modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .align(Alignment.CenterHorizontally),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = if (isNewAppointment) theme.colors.primary else theme.colors.surface
                    ),
                    border = ButtonDefaults.outlinedBorder.copy(
                        brush = if (isNewAppointment) SolidColor(theme.colors.primary) else SolidColor(secondaryColor())
                    ),
                    shape = RoundedCornerShape(20)
                ) {
                    // The label picks one of three strings: request for a new request-only
                    // appointment, book for any other new appointment, and cancel for a booked
                    // visit.
                    Text(
                        text = if (isNewAppointment) if (isRequestOnly) stringResource(
                            R.string.appointment_request_appointment
                        ) else stringResource(
                            R.string.appointment_book_appointment
                        ) else stringResource(R.string.appointment_cancel),
                        modifier = Modifier.padding(8.dp),
                        color = if (isNewAppointment) theme.colors.onPrimary else secondaryColor(),
                        style = theme.typography.button
                    )
                }
            }
        }
        // While loading, the overlay covers the whole screen, including the primary button.
        if (isLoading) {
            LoadingView()
        }
    }
}
