/*
 * Renders the classes screen by turning the fragment's date selector and view-model LiveData into
 * Compose state through observed(). The selected date sets a Monday-to-Sunday strip. Tapping a day
 * goes back to the date selector, whose new selection recomposes both the strip and the list. The
 * list shows a loader while classes are null and an empty card when they are empty. Taps on list
 * items go to the fragment's class-detail navigation.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.weldaza.fma.feature.book.classes.compose.BookClassesListView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The classes screen: a week's date strip over the selected day's classes. */
internal class BookClassesScreenContent(
    private val fragment: BookClassesFragment,
    private val composeView: ComposeView,
) {

    @Composable
    operator fun invoke() {
        val selectedDate by fragment.dateSelector.selectedDate().observed()
        val availableDates by fragment.dateSelector.availableDates().observed()
        val classes by fragment.bookClassesViewModel.classes.observed()
        val scrollRequests by fragment.bookClassesViewModel.scrollToTop.observed()
        val promptAlarm = fragment.userViewModel.shouldPromptAlarmPermissions.observed()
        val listState = rememberLazyListState()
        // Keyed on the request value, so each new count restarts the effect and jumps to the first
        // item. Null or 0 does nothing, and repeating the same count does not re-trigger it.
        LaunchedEffect(scrollRequests) { if ((scrollRequests ?: 0) > 0) listState.scrollToItem(0) }

        Column {
            // Before any date is selected, the strip is built around today. The list still
            // receives the raw, possibly null, selectedDate.
            val day = selectedDate ?: LocalDate.now()
            // Steps back to Monday. For example, Thursday (4) gives (4 - 1 + 7) % 7 = 3 days back,
            // and Monday gives 0.
            val weekStart = day.minusDays(((day.dayOfWeek.value - DayOfWeek.MONDAY.value + 7) % 7).toLong())
            Row(Modifier.fillMaxWidth().padding(8.dp)) {
                (0L until 7L).map { weekStart.plusDays(it) }.forEach { date ->
                    val selected = date == day
                    // Bold marks the selected day and any day in availableDates, while the primary
                    // colour marks only the selected day. Each cell is tagged "day-<ISO date>".
                    Text(
                        text = "${date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())}\n${date.dayOfMonth}",
                        modifier = Modifier.weight(1f).testTag("day-$date").clickable { fragment.dateSelector.selectDate(date) },
                        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                        fontWeight = if (selected || availableDates.orEmpty().contains(date)) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
            // A tapped position indexes the same classes list the composition read. A position
            // outside that list finds nothing through getOrNull, and the tap is ignored.
            BookClassesListView(
                isLoading = classes == null,
                listState = listState,
                classList = classes,
                selectedDate = selectedDate,
                showDuration = true,
                showClassCapacity = true,
                showSubstituteInRed = true,
                showInstructorName = true,
                emptyCardState = if (classes?.isEmpty() == true) fragment.buildEmptyMessageCardState() else null,
                onItemClicked = { position ->
                    classes?.getOrNull(position)?.let { booking -> with(fragment) { composeView.navigateToClassDetail(booking) } }
                },
                shouldPromptAlarmPermissions = remember { derivedStateOf { promptAlarm.value == true } },
                onAlarmPermissionPromptClick = { fragment.goToAlarmSettings() },
            )
        }
    }
}

/** The live value of this LiveData as Compose state. */
@Composable
private fun <T> LiveData<T>.observed(): State<T?> {
    // Seeded with the LiveData's current value so the first frame has data before any callback
    // arrives. Keying remember on the LiveData starts new state if a different LiveData is passed.
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this) {
        // observeForever is not tied to any lifecycle, so onDispose must remove the observer, or
        // it would keep writing state after the composition leaves.
        val observer = Observer<T> { state.value = it }
        observeForever(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
