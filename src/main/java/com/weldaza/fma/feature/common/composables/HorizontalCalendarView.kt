/*
 * Renders a swipeable week calendar. HorizontalCalendarView picks the weekday label order,
 * resolves the label strings once, and gives each pager page's date-to-status map to
 * HorizontalCalendarPage, which lays out one day view per entry in a row. Labels are matched to
 * entries by position, so each map's iteration order must follow the chosen week order. Clicks
 * travel back up with the page index added.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.util.DateUtils
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar

/**
 * Seven label resource ids in Sunday-to-Saturday order, used for every day except Monday.
 */
private val dayOfWeekLabelResIdsSundayFirst = listOf(
    R.string.sunday_two_letter_short,
    R.string.monday_two_letter_short,
    R.string.tuesday_two_letter_short,
    R.string.wednesday_two_letter_short,
    R.string.thursday_two_letter_short,
    R.string.friday_two_letter_short,
    R.string.saturday_two_letter_short
)

private val dayOfWeekLabelResIdsMondayFirst = listOf(
    R.string.monday_two_letter_short,
    R.string.tuesday_two_letter_short,
    R.string.wednesday_two_letter_short,
    R.string.thursday_two_letter_short,
    R.string.friday_two_letter_short,
    R.string.saturday_two_letter_short,
    R.string.sunday_two_letter_short
)

@Composable
fun HorizontalCalendarPage(
    map: Map<LocalDate, CalendarDayStatus>,
    daysOfWeekStringList: List<String>,
    todayString: String,
    onClick: (LocalDate) -> Unit = {}
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 16.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The entry index selects the label, so a map with more than seven entries runs past the
        // label list, and a map whose iteration order differs from the week order gets mismatched
        // labels.
        map.entries.forEachIndexed { index, entry ->
            HorizontalCalendarDayView(
                date = entry.key,
                label = labelForDay(entry, todayString, daysOfWeekStringList[index]),
                status = entry.value,
                onClick = { onClick(entry.key) }
            )
        }
    }
}

@Composable
fun HorizontalCalendarView(
    pages: List<Map<LocalDate, CalendarDayStatus>>?,
    pagerState: PagerState,
    onClick: (page: Int, date: LocalDate) -> Unit
) {
    // Week labels start on Monday when the current day resolves to Monday, otherwise on Sunday
    val daysOfWeekResIds = if (DateUtils.toLocalDateTime(LocalDate.now()).dayOfWeek == DayOfWeek.MONDAY) {
        // On a Monday the labels run Monday to Sunday; on any other day, for example a Wednesday,
        // the Sunday-first list is used.
        dayOfWeekLabelResIdsMondayFirst
    } else {
        dayOfWeekLabelResIdsSundayFirst
    }

    val daysOfWeekStringList = daysOfWeekResIds.map { stringResource(id = it) }
    val todayString = stringResource(id = R.string.today)
    // A null pages list gives every page an empty row. The click wrapper is remembered per onClick
    // and page, so it is rebuilt only when either of them changes.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.background(MaterialTheme.colors.surface)
    ) { page ->
        HorizontalCalendarPage(
            map = pages?.get(page) ?: emptyMap(),
            daysOfWeekStringList = daysOfWeekStringList,
            todayString = todayString,
            onClick = remember(onClick, page) { { onClick(page, it) } }
        )
    }
}

// Shows the "today" label for the current date, the weekday label for any other date
private fun labelForDay(
    entry: Map.Entry<LocalDate, CalendarDayStatus>,
    todayString: String,
    dayOfWeekString: String
): String {
    // The current date is read from the clock in the default time zone on each call, once per day
    // cell, and compared with the entry's date.
    val calendar: Calendar = Calendar.getInstance()
    val dateToCompare =
        LocalDateTime.ofInstant(calendar.toInstant(), calendar.timeZone.toZoneId()).toLocalDate()
    return if (dateToCompare == entry.key) todayString else dayOfWeekString
}
