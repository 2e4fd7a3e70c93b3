/*
 * Shows a staff selection dialog with an "all staff" row above a lazy list of rows, one per staff
 * member. The selection lives in two remembered values: a flag for the all-staff row and a mutable
 * list of booleans indexed like state.allStaff(). Both are handed to helper callbacks that build
 * the rows, the toggle and the confirm action. Each row keeps its own remembered checked state, so
 * the dialog body is keyed on the all-staff flag; flipping that flag recreates the rows from the
 * shared list.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import model.Staff

/**
 * Dialog to select from a list of staff.
 */
@Composable
fun StaffPickerDialog(
    modifier: Modifier = Modifier,
    state: StaffPickerState,
    onStaffSelected: (List<Staff>) -> Unit,
    onDismiss: () -> Unit = {},
) {
    // The context is read during composition because LocalContext is only readable inside a
    // composable; it is passed on to the confirm action.
    val context = LocalContext.current

    // has the all staff checkbox been checked?
    val allStaffCheckedState = remember {
        // An empty selection means all staff, so with nothing selected the all-staff box starts
        // checked.
        mutableStateOf(state.selectedStaff().isEmpty())
    }

    // list of checkbox state for each staff
    val allStaffCheckedList = remember {
        // Entry i belongs to state.allStaff()[i] and is true when all staff is checked or that
        // staff member is already selected. For example, staff [A, B, C] with selected [B] gives
        // [false, true, false]. This is a plain list, not Compose state, so writing to it does not
        // trigger recomposition. It is built once, so later changes to state's lists are not
        // picked up here.
        List(state.allStaff().count()) { index ->
            allStaffCheckedState.value || state.selectedStaff().contains(state.allStaff()[index])
        }.toMutableList()
    }

    // onDismiss runs before state.reset(). Only the outside-tap dismiss request uses this; the
    // cancel button receives onDismiss and state separately.
    val onDismissAndReset = {
        onDismiss()
        state.reset()
    }

    AlertDialog(
        modifier = modifier.fillMaxWidth(),
        containerColor = MaterialTheme.colors.surface,
        onDismissRequest = onDismissAndReset,
        confirmButton = {
            TextButton(
                onClick = StaffPickerConfirmAction(
                    allStaffCheckedList,
                    context,
                    onStaffSelected,
                    state,
                    onDismiss
                ),
            ) {
                Text(
                    text = confirm(),
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = StaffPickerCancelAction(onDismiss, state),
            ) {
                Text(
                    text = cancel(),
                )
            }
        },
        title = {
            Text(
                text = title(),
            )
        },
        text = {
            // rebuild the list whenever the all staff checkbox changes
            key(allStaffCheckedState.value) {
                Column {
                    StaffPickerListItem(
                        itemTitle = stringResource(id = R.string.all_staff),
                        checkedState = allStaffCheckedState.value,
                        onCheckedChanged = StaffPickerAllStaffToggle(
                            allStaffCheckedState,
                            allStaffCheckedList
                        )
                    )
                    LazyColumn(
                        content = StaffPickerStaffRows(
                            state,
                            allStaffCheckedList,
                            allStaffCheckedState
                        )
                    )
                }
            }
        }
    )
}

@Composable
internal fun StaffPickerListItem(
    itemTitle: String,
    checkedState: Boolean,
    onCheckedChanged: () -> Unit,
) {
    // This is seeded from checkedState only the first time the item is composed, so a later
    // checkedState value is ignored unless the caller recreates the item, as the dialog does with
    // key.
    val localCheckedState = remember {
        mutableStateOf(checkedState)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // A click on the row and a click on the checkbox both update the local state first
                // and then notify. onCheckedChanged gets no value, so callers must track the new
                // state themselves.
                localCheckedState.value = !localCheckedState.value
                onCheckedChanged()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = itemTitle,
                modifier = Modifier.align(Alignment.CenterStart)
            )
            Checkbox(
                checked = localCheckedState.value,
                modifier = Modifier.align(Alignment.CenterEnd),
                onCheckedChange = {
                    localCheckedState.value = it
                    onCheckedChanged()
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = ThemeColors.error,
                    uncheckedColor = ThemeColors.error,
                    checkmarkColor = ThemeColors.primaryButtonTextColor,
                    disabledColor = ThemeColors.sale,
                    disabledIndeterminateColor = ThemeColors.sale
                )
            )
        }
    }
}
