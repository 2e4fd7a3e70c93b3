package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.common.composables.EmptyCardState
import com.weldaza.fma.feature.common.composables.EmptyListItemView
import com.weldaza.fma.feature.common.composables.ListHeaderView
import com.weldaza.fma.feature.common.composables.MessageCardView

import entity.ClassBooking

import java.time.LocalDate

import datetime.DateFormatPatterns

/**
 * A composable that displays a list of classes with headers and optional empty state
 * @param isLoading Whether the component is in loading state
 * @param listState The state of the LazyList for scroll management
 * @param classList The list of classes to display
 * @param selectedDate selected date to the classes
 * @param showInstructorName Should show instructor name
 * @param emptyCardState State of the list view for when it is empty
 * @param onItemClicked Callback for when an item is clicked
 * @param showDuration Should the duration be shown
 * @param showSubstituteInRed Indicates if substitute should be displayed in red.
 */
@Composable
fun BookClassesListView(
    isLoading: Boolean,
    listState: LazyListState,
    classList: List<ClassBooking>?,
    selectedDate: LocalDate?,
    showDuration: Boolean,
    showClassCapacity: Boolean,
    showSubstituteInRed: Boolean,
    showInstructorName: Boolean,
    emptyCardState: EmptyCardState?,
    onItemClicked: (position: Int) -> Unit,
    shouldPromptAlarmPermissions: State<Boolean>,
    onAlarmPermissionPromptClick: () -> Unit,
) {
    if (isLoading || classList == null) {
        LazyColumn(
            state = listState,
        ) {
            items(5) {
                ClassListViewItemLoading(backgroundColor = contentColor(MaterialTheme.colorScheme.background, true))
            }
        }
    } else {
        if (classList.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                ListHeaderView(sectionTitle = selectedDate?.format(DateFormatPatterns.sectionTitleFormatter()).toString())
                if (DevelopmentFlags.EMPTY_CLASS_STATES.isEnabled() && emptyCardState != null) {
                    MessageCardView(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        state = emptyCardState,
                    )
                } else {
                    EmptyListItemView(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        caption = stringResource(id = R.string.no_classes_available)
                    )
                }
            }
        } else {
            LazyColumn(
                state = listState,
            ) {
                items(
                    count = classList.size,
                    itemContent = { index ->
                        BookClassesListViewItem(
                            item = classList[index],
                            shouldPromptAlarmPermissions = shouldPromptAlarmPermissions,
                            date = selectedDate,
                            showDuration = showDuration,
                            showClassCapacity = showClassCapacity,
                            showSubstituteInRed = showSubstituteInRed,
                            showInstructorName = showInstructorName,
                            prefixSection = {
                                if (index == 0) {
                                    val formattedDate = selectedDate?.format(DateFormatPatterns.sectionTitleFormatter())
                                    ListHeaderView(sectionTitle = formattedDate.toString())
                                }
                            },
                            onItemClicked = { onItemClicked(index) },
                            onAlarmPermissionPromptClick = onAlarmPermissionPromptClick,
                        )
                    }
                )
            }
        }
    }
}
