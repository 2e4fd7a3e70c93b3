/*
 * Root composable of the appointment detail. It owns the UI state that must outlive
 * recompositions, namely the notes-dialog flag, the scaffold state and the bottom-sheet slot, and
 * hands them to the parts defined alongside it. The notes dialog is composed above the scaffold
 * only while the flag is up.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.TextFieldDialog

/**
 * Holds only the fragment; the view model and other state are reached through it on each
 * composition.
 */
internal class AppointmentDetailScreen(
    private val fragment: AppointmentDetailFragment
) : @Composable () -> Unit {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke() {
        val shouldShowNotesDialog = remember { mutableStateOf(false) }
        val scaffoldState = rememberScaffoldState()
        val bottomSheetContent = remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
        if (shouldShowNotesDialog.value) {
            // Each time it is composed, the dialog is prefilled with the view model's current
            // notes.
            TextFieldDialog(
                stringResource(R.string.appointment_notes),
                stringResource(R.string.enter_notes_placeholder),
                AppointmentDetailFragment.viewModelOf(fragment).notesState().value,
                remember(shouldShowNotesDialog) {
                    AppointmentNotesDismissAction(shouldShowNotesDialog)
                },
                AppointmentNotesSaveAction(fragment)
            )
        }
        AppointmentDetailScaffold(
            scaffoldState,
            bottomSheetContent,
            { AppointmentDetailTopBar(fragment)() },
            { AppointmentDetailContent(fragment, shouldShowNotesDialog)() }
        )
    }
}
