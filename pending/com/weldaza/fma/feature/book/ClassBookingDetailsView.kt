package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import j1.Address2
import j1.BookingLink
import j1.BookingStatus
import j1.BookingTime
import j1.ClassBooking
import j1.ClassCoach
import j1.ClassRegistration
import j1.StudioInfo
import m3.DateFormatPatterns
import m3.DateFormatUtils
import java.time.ZoneId
import java.time.ZonedDateTime

@Composable
fun ClassBookingDetailsView(
    modifier: Modifier = Modifier,
    classObject: ClassBooking,
    firstName: String? = null,
    ) {
    val date = when (val time = classObject.bookingTime) {
        is BookingTime.ClassTimeRange -> DateFormatUtils.formatDate(time.start, DateFormatPatterns.timeFormat())
        is BookingTime.ClassTimeStart -> DateFormatUtils.formatTime(time.start, DateFormatPatterns.timeFormat())
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = when {
                firstName != null && date != null ->
                    stringResource(
                        R.string.class_confirmation_dialog_with_name_class_name_date_text,
                        firstName,
                        classObject.className,
                        date,
                    )
                firstName != null ->
                    stringResource(
                        R.string.class_confirmation_dialog_with_name_class_name_text,
                        firstName,
                        classObject.className,
                    )
                date != null ->
                    stringResource(
                        R.string.class_confirmation_dialog_with_class_name_date_text,
                        classObject.className,
                        date,
                    )
                else ->
                    stringResource(
                        R.string.class_confirmation_dialog_with_class_name_text,
                        classObject.className,
                    )
            },
            style = MaterialTheme.typography.body2.copy(
                color = ThemeColors.bodyText()
            )
        )
    }
}

// Sample booking used for previews.
private val previewClass = ClassBooking(
    bookingId = 0,
    sessionTypeId = 0,
    classId = 0,
    siteId = 0,
    className = "Morning Circuit",
    clientImageUrl = "",
    coachMindBodyIdsCsv = 0,
    studioInfo = StudioInfo(0, 0, 0, "", Address2("", "", "", "", ""), "", "", ZoneId.systemDefault()),
    bookingTime = BookingTime.ClassTimeRange(
        ZonedDateTime.now(),
        ZonedDateTime.now(),
    ),
    classCoach = ClassCoach.ClassCoachDefault,
    classRegistration = ClassRegistration.ClassRegistrationDefault,
    bookingStatus = BookingStatus.ClassCapacityLimit(0),
    position = 0,
    positionLabel = "",
    bookingLink = BookingLink.ClassPriceDefault
)
