/*
 * Renders a small rounded label showing a booking's status, choosing its colors and text from the
 * BookingStatus case. Colors come from ChipDefaults.chipColors, are resolved once in the enabled
 * state and are applied to a Surface whose content is a centered, single-line text. The inflate
 * extension hosts the chip inside AppTheme on a ComposeView.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ChipDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.akrfitness.R

@Composable fun BookingStatusChip(
    modifier: Modifier = Modifier,
    state: BookingStatus,
) {
    val colors = when (state) {
        is BookingStatus.SpotsAvailable -> {
            // Zero free spots reuses the Error colors, so "0 of 12" looks like a failure state;
            // any other count, even a negative one, gets the available colors.
            if (state.available == 0) {
                ChipDefaults.chipColors(
                    backgroundColor = ThemeColors.fullBackground,
                    contentColor = ThemeColors.fullContent,
                )
            } else {
                ChipDefaults.chipColors(
                    backgroundColor = ThemeColors.availableBackground,
                    contentColor = ThemeColors.availableContent,
                )
            }
        }
        // Booked and CheckedIn share colors and are told apart only by their text below.
        BookingStatus.Booked,
        BookingStatus.CheckedIn -> ChipDefaults.chipColors(
            backgroundColor = colorResource(R.color.scheduleBackgroundBooked),
            contentColor = colorResource(R.color.scheduleLabelBooked),
        )
        is BookingStatus.Waitlisted -> ChipDefaults.chipColors(
            backgroundColor = colorResource(R.color.scheduleBackgroundWaitlisted),
            contentColor = colorResource(R.color.scheduleLabelWaitlisted),
        )
        BookingStatus.Error -> ChipDefaults.chipColors(
            backgroundColor = ThemeColors.fullBackground,
            contentColor = ThemeColors.fullContent,
        )
        // Pending has no explicit colors and falls back to the ChipDefaults defaults.
        BookingStatus.Pending -> ChipDefaults.chipColors()
    }

    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        color = colors.backgroundColor(enabled = true).value,
        contentColor = colors.contentColor(enabled = true).value,
    ) {
        Box(
            Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
        ) {
            // Neither when has an else branch, so a new BookingStatus case needs a branch here and
            // in the color selection above.
            val text = when (state) {
                is BookingStatus.SpotsAvailable -> stringResource(
                    id = R.string.class_spots_available_out_of,
                    state.available,
                    state.total,
                )
                BookingStatus.Booked -> stringResource(id = R.string.booked_text)
                BookingStatus.CheckedIn -> stringResource(id = R.string.class_checked_in)
                is BookingStatus.Waitlisted -> {
                    // Position 0 shows the plain waitlist text with no number, while position 4 is
                    // formatted into the position string.
                    if (state.position != 0) {
                        stringResource(
                            id = R.string.class_wait_list_position,
                            state.position,
                        )
                    } else {
                        stringResource(id = R.string.class_wait_list)
                    }
                }
                BookingStatus.Pending -> stringResource(id = R.string.pending)
                BookingStatus.Error -> stringResource(id = R.string.error)
            }
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = text,
                maxLines = 1,
                style = MaterialTheme.typography.body2.copy(
                    fontWeight = FontWeight.Medium,
                )
            )
        }
    }
}

fun ComposeView.inflate(state: BookingStatus) {
    // Calling inflate again replaces the previous content, which re-renders the chip with the new
    // state.
    setContent {
        AppTheme {
            BookingStatusChip(state = state)
        }
    }
}
