/*
 * Compose building blocks for the appointment detail screen: generic rows, a start-time picker, a
 * spinner, the scaffold and the error dialog, plus small callable classes that
 * AppointmentDetailScreen composes. The callable classes hold only the fragment or a shared
 * notes-dialog flag. They reach the view model through AppointmentDetailFragment.viewModelOf each
 * time they run, so they keep no state of their own. The notes flag is raised by
 * AppointmentDetailContent when notes are tapped and lowered by AppointmentNotesDismissAction.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.ErrorDialogState
import com.weldaza.fma.feature.common.navigation.NavigationHelper
import datetime.DateFormatPatterns
import androidx.compose.runtime.livedata.observeAsState
import java.time.LocalDateTime

/** A detail row: [label] over [text]; tapping it calls [onClick] while [isSelectable]. */
@Composable
fun TextViewButton(label: String, text: String, isSelectable: Boolean, onClick: () -> Unit = {}) {
    // The whole padded column is the touch target. When clickable is disabled the row still draws
    // normally but ignores taps, so read-only details share this look.
    Column(
        Modifier.fillMaxWidth().clickable(enabled = isSelectable, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The label sits above in caption style and the value below in body style; both strings
        // are shown as given, with no formatting here.
        Text(label, style = MaterialTheme.typography.caption)
        Text(text, style = MaterialTheme.typography.body1)
    }
}

/** The start-time row: the time chosen, and the appointment's free start times to choose from while [isSelectionEnabled]. */
@Composable
fun AppointmentStartTimeView(
    label: String,
    selectedStartTime: LocalDateTime,
    startTimes: List<LocalDateTime>,
    isSelectionEnabled: Boolean,
    onTimeSelected: (LocalDateTime) -> Unit,
) {
    // Whether the menu is open survives recomposition; it starts closed and belongs to this row
    // alone.
    val expanded = remember { mutableStateOf(false) }
    // One formatter renders both the chosen time and every menu entry, so they read alike.
    val format = DateFormatPatterns.timeFormatter()
    Box {
        // A tap opens the menu only while isSelectionEnabled, because TextViewButton disables its
        // click otherwise.
        TextViewButton(label, format.format(selectedStartTime), isSelectionEnabled) { expanded.value = true }
        // Tapping outside only closes the menu and keeps the current time.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Entries follow the order of startTimes. Choosing one closes the menu first and then
            // reports that time; the row's text changes only once the caller passes a new
            // selectedStartTime.
            startTimes.forEach { time ->
                DropdownMenuItem(onClick = { expanded.value = false; onTimeSelected(time) }) { Text(format.format(time)) }
            }
        }
    }
}

/** A spinner over the screen while it loads or sends. */
@Composable
fun LoadingView() {
    // Fills the space it is given and centres an indeterminate spinner in it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** The appointment detail's frame: [topBar] over [content], and the sheet [bottomSheetContent] holds, if any. */
@Composable
fun AppointmentDetailScaffold(
    scaffoldState: ScaffoldState,
    bottomSheetContent: MutableState<(@Composable () -> Unit)?>,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The Scaffold supplies the top bar and the inset padding that is applied to the body below.
    Scaffold(scaffoldState = scaffoldState, topBar = topBar) { padding ->
        Box(Modifier.padding(padding)) {
            content()
            // Drawn after the content in the same Box, the sheet lies on top of it. When the slot
            // holds null nothing extra is drawn, and writing the MutableState recomposes this
            // frame.
            bottomSheetContent.value?.invoke()
        }
    }
}

/** The error [state] holds, with OK to close it. */
@Composable
internal fun ErrorDialog(state: ErrorDialogState) {
    // With no info there is nothing to show, so the dialog is not composed at all.
    val info = state.info ?: return
    // The title is left out when titleRes is null, and the text prefers messageRes over the raw
    // message. Tapping outside and tapping OK both call dismiss.
    AlertDialog(
        onDismissRequest = state::dismiss,
        title = info.titleRes?.let { { Text(stringResource(it)) } },
        text = { Text(info.messageRes?.let { stringResource(it) } ?: info.message) },
        confirmButton = { TextButton(onClick = state::dismiss) { Text(stringResource(R.string.ok)) } },
    )
}

/** The notes dialog closes. */
internal class AppointmentNotesDismissAction(private val shouldShowNotesDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only lowers the shared flag; AppointmentDetailScreen stops composing the notes dialog on
        // its next recomposition.
        shouldShowNotesDialog.value = false
    }
}

/** The notes entered are the appointment's notes. */
internal class AppointmentNotesSaveAction(private val fragment: AppointmentDetailFragment) : (String) -> Unit {
    override fun invoke(notes: String) {
        // Looks up the view model from the fragment at call time and hands it the entered text
        // unchanged.
        AppointmentDetailFragment.viewModelOf(fragment).setNotes(notes)
    }
}

/** The toolbar: back, and share the appointment. */
internal class AppointmentDetailTopBar(private val fragment: AppointmentDetailFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Back goes through NavigationHelper with both the nav controller and the activity; share
        // calls the fragment's openScheduleItem.
        AppointmentDetailsToolbar(
            onBack = { NavigationHelper.navigateBack(fragment.findNavController(), fragment.activity) },
            onShare = fragment::openScheduleItem,
        )
    }
}

/** The detail itself, for whom it is booked, the error dialog and the success dialog. */
internal class AppointmentDetailContent(
    private val fragment: AppointmentDetailFragment,
    private val shouldShowNotesDialog: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Fetched from the fragment on every recomposition rather than captured once.
        val viewModel = AppointmentDetailFragment.viewModelOf(fragment)
        // Holds false until the user view model's LiveData emits, so the first frame treats the
        // member as having no related users.
        val hasRelatedUsers = fragment.userViewModel.switchEnabled.observeAsState(false)
        // The appointment and user are passed as observed State for the view to read, while the
        // flags are read here through value. A notes tap only raises the shared flag that
        // AppointmentDetailScreen watches.
        AppointmentDetailView(
            appointment = viewModel.state.observeAsState(),
            user = fragment.userViewModel.selectedUser.observeAsState(),
            selectedStartTime = viewModel.selectedStartTime,
            notes = viewModel.notesState(),
            startTimes = viewModel.startTimes,
            duration = viewModel.duration,
            isRequestOnly = viewModel.isRequestOnly.value,
            isBookingEnabled = viewModel.isBookingEnabled.value,
            showInstructorName = viewModel.showInstructorName.value,
            hasRelatedUsers = hasRelatedUsers.value,
            isLoading = viewModel.isLoading.value,
            onStaffClick = fragment::navigateToStaffBio,
            onUserClick = fragment::openUserSelection,
            onNotesClick = { shouldShowNotesDialog.value = true },
            onTimeSelected = viewModel::selectStartTime,
            onPrimaryButtonClick = viewModel::performPrimaryAction,
        )
        // Both dialogs are composed after the detail, so they layer above it. The success dialog's
        // calendar action first asks the fragment for calendar permission.
        ErrorDialog(fragment.errorDialogState)
        BookingSuccessDialog(fragment.bookingSheet, onAddToCalendarClick = fragment::requestCalendarPermission)
    }
}
