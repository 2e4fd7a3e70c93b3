/*
 * Draws one row of a class booking list, plus a loading placeholder shaped like it.
 * BookClassesListItemView reads a ClassBooking from left to right: the time column comes from its
 * time and duration, the middle column from its link, name, registration and status, and an
 * optional chip from its status. The caller's Boolean flags switch the duration, capacity,
 * substitute styling, instructor name and divider on or off. The enabled flag controls three
 * things at once: whether the row takes clicks, whether colours are themed or grey, and whether
 * the status chip appears. BookClassesShimmerListItemView repeats the same padding and row nesting
 * with grey bars, so swapping placeholder for content shifts the layout little.
 */
package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.compose.Shimmer
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.book.BookingStatus as BookingChipStatus
import com.weldaza.fma.feature.book.BookingStatusChip

import entity.BookingLink
import entity.BookingStatus
import entity.BookingTime
import entity.ClassBooking
import entity.ClassRegistration
import entity.ClassSpots
import entity.duration
import entity.durationText

import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import datetime.DateSuffix

import staff.NameFormatter

@Composable
fun BookClassesListItemView(
    modifier: Modifier = Modifier,
    classEntity: ClassBooking,
    showDuration: Boolean,
    showClassCapacity: Boolean,
    showSubstituteInRed: Boolean,
    showInstructorName: Boolean,
    enabled: Boolean,
    showDivider: Boolean,
    onClick: () -> Unit,
) {
    // The click handler is attached only when enabled, so a disabled row ignores taps rather than
    // calling onClick.
    val clickableModifier = if (enabled) {
        modifier.clickable { onClick() }
    } else {
        modifier
    }
    // Every primary-weight text and the livestream icon tint share this colour, so disabling the
    // row greys them together.
    val textColor = if (enabled) ThemeColors.primaryText else ThemeColors.disabledText
    // The status is read once and reused by the instructor, cancelled and full line, the capacity
    // text and the trailing chip, so all of them agree within one composition.
    val status = classEntity.status

    Column(
        modifier = clickableModifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween with a weighted first child keeps the status chip at its natural width
        // against the end edge, while the text columns take whatever width is left.
        Row(
            modifier = Modifier
                .padding(all = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The 100dp minimum width lets class names start at the same x position on rows
                // whose time texts differ in length.
                Column(
                    modifier = Modifier.widthIn(min = 100.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // ClassTimeStart shows only the time-to-be-decided label, and ClassTimeRange
                    // shows the formatted start time, an optional suffix and an optional duration.
                    // Any other time variant draws nothing, but the column still keeps its minimum
                    // width.
                    when (val time = classEntity.time) {
                        is BookingTime.ClassTimeStart -> {
                            Text(
                                text = stringResource(R.string.enrollment_time_tbd),
                                modifier = Modifier,
                                style = MaterialTheme.typography.body1.copy(
                                    color = textColor,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                        }
                        is BookingTime.ClassTimeRange -> {
                            Text(
                                text = DateFormatUtils.format(time.start, DateFormatPatterns.timeOfDay, false) ?: "null",
                                modifier = Modifier,
                                style = MaterialTheme.typography.body1.copy(
                                    color = textColor,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                            // A second line is added only when DateSuffix returns a value for the
                            // start time; otherwise the column stops at the time itself.
                            DateSuffix.suffixOf(time.start)?.let { suffix ->
                                Text(
                                    text = suffix,
                                    modifier = Modifier.padding(top = 4.dp),
                                    style = MaterialTheme.typography.body1.copy(
                                        color = textColor,
                                        fontWeight = FontWeight.Medium
                                    )
                                )
                            }
                            val duration = classEntity.duration
                            // The duration line appears only when the caller asks for it and the
                            // computed duration is positive, so a zero-length class such as start
                            // equal to end hides it even with showDuration set.
                            if (showDuration && duration > 0) {
                                Text(
                                    text = classEntity.durationText(),
                                    modifier = Modifier.padding(top = 4.dp),
                                    style = MaterialTheme.typography.body2.copy(
                                        color = if (enabled) {
                                            ThemeColors.accent
                                        } else {
                                            ThemeColors.disabledText
                                        }
                                    )
                                )
                            }
                        }
                        else -> {}
                    }
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The livestream icon is drawn for every link variant except
                        // ClassPriceDefault, and it sits before the name with the same tint as the
                        // text.
                        if (classEntity.link !is BookingLink.ClassPriceDefault) {
                            Icon(
                                painter = painterResource(R.drawable.ic_livestream),
                                contentDescription = stringResource(R.string.virtual_class_icon_description),
                                modifier = Modifier.padding(top = 4.dp, end = 8.dp),
                                tint = textColor
                            )
                        }
                        // The name is limited to two lines with an ellipsis, so a long title
                        // cannot push the instructor and capacity lines down indefinitely.
                        Text(
                            text = classEntity.name,
                            style = MaterialTheme.typography.body1.copy(
                                color = textColor,
                                fontWeight = FontWeight.Medium
                            ),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancellation decides two things on this line: it hides the instructor
                        // name, and it produces the error-coloured cancelled label below.
                        val isCancelled = status is BookingStatus.Cancelled
                        // This colour is a local var reset to accent on every recomposition, and
                        // only the substitute branch below changes it, so the red styling cannot
                        // linger after the registration changes.
                        var staffNameColor = ThemeColors.accent
                        val instructorName = if (!isCancelled && showInstructorName) {
                            // An Instructor registration shows the formatted person, and a
                            // Substitute registration shows either the same name or the name
                            // wrapped in the staff_substitute string. Any other registration
                            // yields null, and then no name text is emitted at all.
                            when (val registration = classEntity.registration) {
                                is ClassRegistration.Instructor -> NameFormatter.format(registration.person)
                                is ClassRegistration.Substitute -> {
                                    // With showSubstituteInRed off, a substitute looks exactly
                                    // like a regular instructor, with the plain name in the accent
                                    // colour.
                                    if (showSubstituteInRed) {
                                        staffNameColor = ThemeColors.substitute
                                        stringResource(R.string.staff_substitute, NameFormatter.format(registration.person))
                                    } else {
                                        NameFormatter.format(registration.person)
                                    }
                                }
                                else -> null
                            }
                        } else {
                            null
                        }
                        if (instructorName != null) {
                            Text(
                                text = instructorName,
                                modifier = Modifier
                                    .padding(top = 4.dp),
                                style = MaterialTheme.typography.body2.copy(
                                    color = if (enabled) staffNameColor else ThemeColors.disabledText
                                )
                            )
                        }

                        // Cancelled is checked before Full, so the error-coloured label wins and
                        // the full label is never added alongside it.
                        if (isCancelled) {
                            val cancelledText = stringResource(R.string.class_cancelled)
                            val displayText = if (instructorName != null) " | $cancelledText" else cancelledText
                            Text(
                                text = displayText,
                                modifier = Modifier.padding(top = 4.dp),
                                style = MaterialTheme.typography.body2.copy(
                                    color = if (enabled) ThemeColors.error else ThemeColors.disabledText
                                )
                            )
                        } else if (status is BookingStatus.Full) {
                            val fullText = stringResource(R.string.class_full)
                            // When a name precedes it on the same row, the label starts with " | "
                            // so the two read as one line, for example the name followed by " | "
                            // and the full text. With no name, the label stands alone without a
                            // leading separator.
                            val displayText = if (instructorName != null) " | $fullText" else fullText
                            Text(
                                text = displayText,
                                modifier = Modifier.padding(top = 4.dp),
                                style = MaterialTheme.typography.body2.copy(
                                    color = if (enabled) ThemeColors.accent else ThemeColors.disabledText
                                )
                            )
                        }
                    }

                    if (showClassCapacity) {
                        // Negative spot counts are shown as none available
                        val spotsAvailable = maxOf(0, ClassSpots.spotsAvailable(status))
                        // Waitlist is tested first, so a waitlisted class shows the waitlist text
                        // whatever the spot count. Otherwise the text appears only for a positive
                        // count, and zero produces no capacity line.
                        val classCapacityText = when {
                            status is BookingStatus.Waitlist -> {
                                stringResource(R.string.class_spots_available_waitlist)
                            }
                            spotsAvailable > 0 -> {
                                // The clamped count is passed as both the plural quantity and the
                                // format argument, so a count of 1 selects the singular form and a
                                // count of 3 selects the plural form with 3 filled in.
                                pluralStringResource(R.plurals.class_spots_available, spotsAvailable, spotsAvailable)
                            }
                            else -> null
                        }

                        if (classCapacityText != null) {
                            Text(
                                text = classCapacityText,
                                modifier = Modifier.padding(top = 4.dp),
                                style = MaterialTheme.typography.body2.copy(
                                    color = if (enabled) ThemeColors.accent else ThemeColors.disabledText
                                )
                            )
                        }
                    }
                }
            }

            // The chip is shown only on enabled rows, so a disabled row never shows a booked,
            // checked-in or waitlisted state.
            if (enabled) {
                // The domain BookingStatus is mapped onto the chip's own status type, imported as
                // BookingChipStatus to avoid a name clash. An Open status maps to CheckedIn or
                // Booked according to its checkedIn flag, a Reserved status maps to Waitlisted
                // with its count, and every other status shows no chip.
                val bookingStatus = when (status) {
                    is BookingStatus.Open -> {
                        if (status.checkedIn) {
                            BookingChipStatus.CheckedIn
                        } else {
                            BookingChipStatus.Booked
                        }
                    }
                    is BookingStatus.Reserved -> {
                        BookingChipStatus.Waitlisted(status.count)
                    }
                    else -> null
                }

                if (bookingStatus != null) {
                    BookingStatusChip(
                        modifier = Modifier.padding(start = 8.dp),
                        state = bookingStatus
                    )
                }
            }
        }

        // The divider sits below the padded content row inside the same clickable column, and the
        // caller decides per item whether to draw it.
        if (showDivider) {
            ListItemDivider()
        }
    }
}

/**
 * Renders a grey placeholder with the same padding and weighted row as BookClassesListItemView,
 * showing two bars where the time sits and three where the name and detail lines sit.
 */
@Composable
fun BookClassesShimmerListItemView(
    showDivider: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(all = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The end padding here and the start padding on the second column stand in for the
                // time column's minimum width, giving the bars a similar gap.
                Column(
                    modifier = Modifier.padding(end = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each bar's width is a fraction of the width offered to its column, so the
                    // bars scale with the screen instead of using fixed dp sizes. All bars share a
                    // height of 16dp, roughly one text line.
                    Shimmer(
                        modifier = Modifier
                            .fillMaxWidth(0.16f)
                            .height(16.dp)
                    )
                    // An 8dp spacer between bars approximates the 4dp top padding plus line
                    // spacing between text lines in the real row.
                    Spacer(modifier = Modifier.size(8.dp))
                    Shimmer(
                        modifier = Modifier
                            .fillMaxWidth(0.1f)
                            .height(16.dp)
                    )
                }
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The widest bar, at 60 percent, stands in for the class name, and the two
                    // shorter bars below it stand in for the instructor and capacity lines.
                    Shimmer(
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .height(16.dp)
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    Shimmer(
                        modifier = Modifier
                            .fillMaxWidth(0.2f)
                            .height(16.dp)
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    Shimmer(
                        modifier = Modifier
                            .fillMaxWidth(0.34f)
                            .height(16.dp)
                    )
                }
            }
        }

        // Placeholder rows take the same divider flag as real rows, so a list of shimmers is
        // separated the same way as the loaded list.
        if (showDivider) {
            ListItemDivider()
        }
    }
}
