/*
 * Draws one day cell of a horizontal date strip: a caption label, the day number in a 36 dp
 * circle, and a small dot under days with something on. The single status value decides all the
 * styling, and only DISABLED blocks taps.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors
import java.time.LocalDate

/** What a day of the calendar strip shows: nothing on, something on, the chosen day, or a day that can't be chosen. */
enum class CalendarDayStatus { EMPTY, AVAILABLE, SELECTED, DISABLED }

/** One day of the calendar strip: its label over its day number, marked by its [status]. */
@Composable
fun HorizontalCalendarDayView(date: LocalDate, label: String, status: CalendarDayStatus, onClick: () -> Unit) {
    // Only DISABLED turns the click off; the selected day can still be tapped.
    val enabled = status != CalendarDayStatus.DISABLED
    Column(
        modifier = Modifier.clickable(enabled = enabled, onClick = onClick).padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, style = MaterialTheme.typography.caption, color = ThemeColors.secondaryTextColor())
        // The circle is filled with primary only for SELECTED and is transparent otherwise.
        Box(
            modifier = Modifier.padding(top = 4.dp).size(36.dp).background(
                if (status == CalendarDayStatus.SELECTED) MaterialTheme.colors.primary else Color.Transparent, CircleShape
            ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                date.dayOfMonth.toString(),
                color = when (status) {
                    CalendarDayStatus.SELECTED -> MaterialTheme.colors.onPrimary
                    CalendarDayStatus.DISABLED -> ThemeColors.disabledText
                    else -> ThemeColors.primaryTextColor()
                },
            )
        }
        // The dot shows only for AVAILABLE, so a selected day that has something on shows no dot.
        if (status == CalendarDayStatus.AVAILABLE) {
            Box(Modifier.padding(top = 2.dp).size(4.dp).background(MaterialTheme.colors.secondary, CircleShape))
        }
    }
}
