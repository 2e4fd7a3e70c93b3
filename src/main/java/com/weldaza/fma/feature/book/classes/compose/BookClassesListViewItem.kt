/*
 * Lays out one row of a day's class list: the caller's header slot, an optional alarm-permission
 * prompt card, and then the class row itself. It also provides a shimmer placeholder row for
 * loading and a helper that dims a colour over the theme surface.
 */
package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp
import entity.BookingStatus
import entity.ClassBooking
import java.time.LocalDate

/** One row of the day's class list, under its section header and, on the first row, the alarm-permission prompt. */
@Composable
fun BookClassesListViewItem(
    item: ClassBooking,
    shouldPromptAlarmPermissions: State<Boolean>,
    date: LocalDate?,
    showDuration: Boolean,
    showClassCapacity: Boolean,
    showSubstituteInRed: Boolean,
    showInstructorName: Boolean,
    prefixSection: @Composable () -> Unit,
    onItemClicked: () -> Unit,
    onAlarmPermissionPromptClick: () -> Unit,
) {
    prefixSection()
    // A null date never equals today, so rows without a date never show the prompt. "Today" is the
    // device's current date.
    val isToday = date == LocalDate.now()
    // The card appears on every row of today whose status is Open while the flag is true, not only
    // on the first such row. Reading State.value here makes the row recompose when the flag
    // changes.
    if (isToday && shouldPromptAlarmPermissions.value && item.status is BookingStatus.Open) {
        CheckInPromptCard(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), onClick = onAlarmPermissionPromptClick)
    }
    // Cancelled classes are drawn disabled, so they cannot be clicked. Every other status stays
    // enabled, and a divider is always shown.
    BookClassesListItemView(
        classEntity = item,
        showDuration = showDuration,
        showClassCapacity = showClassCapacity,
        showSubstituteInRed = showSubstituteInRed,
        showInstructorName = showInstructorName,
        enabled = item.status !is BookingStatus.Cancelled,
        showDivider = true,
        onClick = onItemClicked,
    )
}

/** A placeholder row while the classes load. */
@Composable
fun ClassListViewItemLoading(backgroundColor: Color) {
    // The background is painted behind the shimmer, so placeholder rows blend into the surrounding
    // list colour.
    Box(Modifier.background(backgroundColor)) {
        BookClassesShimmerListItemView(showDivider = true)
    }
}

/** [color] dimmed over the theme's surface when [dimmed]. */
@Composable
fun contentColor(color: Color, dimmed: Boolean): Color =
    if (dimmed) color.copy(alpha = 0.6f).compositeOver(MaterialTheme.colorScheme.surface) else color
