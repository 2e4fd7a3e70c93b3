/*
 * Builds the confirmation sentence for a booked class from its name, an optional first name and a
 * date formatted from the booking time. The date is formatted first. A when expression then picks
 * one of four string templates, depending on whether the name and the date are present. A fixed
 * sample ClassBooking is also defined for previews.
 */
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
import com.mindbodyonline.domain.Location
import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import model.BookingLink
import model.BookingStatus
import model.BookingTime
import model.ClassBooking
import java.time.ZoneId
import java.time.ZonedDateTime

@Composable
fun ClassBookingDetailsView(
    modifier: Modifier = Modifier,
    classObject: ClassBooking,
    firstName: String? = null,
    ) {
    // A ClassTimeRange is formatted with formatDate on its start. A ClassTimeStart is formatted
    // with formatTime on its startDateTime. Both use the class confirmation pattern, and the when
    // below treats a null result as no date.
    val date = when (val time = classObject.time) {
        is BookingTime.ClassTimeRange -> DateFormatUtils.formatDate(time.start, DateFormatPatterns.classConfirmationPattern())
        is BookingTime.ClassTimeStart -> DateFormatUtils.formatTime(time.startDateTime, DateFormatPatterns.classConfirmationPattern())
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The body2 style is copied with the theme's body text colour, so only the colour changes
        // from the typography default.
        Text(
            text = when {
                // Branches are checked in order, most specific first. For example, "Sam" with a
                // date gives the name, class and date template. A null name with a date falls
                // through to the class name and date template at the third branch.
                firstName != null && date != null ->
                    stringResource(
                        R.string.class_confirmation_dialog_with_name_class_name_date_text,
                        firstName,
                        classObject.className,
                        date,
                    )
                // Reached only when the date is null, so the name is shown without any date.
                firstName != null ->
                    stringResource(
                        R.string.class_confirmation_dialog_with_name_class_name_text,
                        firstName,
                        classObject.className,
                    )
                // Reached only when the first name is null but a date exists.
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
    classId = 0,
    studioId = 0,
    className = "Morning Circuit",
    description = null,
    time = BookingTime.ClassTimeRange(
        ZonedDateTime.now(),
        ZonedDateTime.now(),
    ),
    location = Location(0, "", ZoneId.systemDefault().id),
    room = null,
    staff = null,
    capacity = 0,
    booked = 0,
    status = BookingStatus.ClassCapacityLimit(0),
    bookingLink = BookingLink.ClassPriceDefault
)
