/*
 * Confirm action of the staff picker. It collects the staff whose flag is ticked, matching flags
 * to staffList by position, and hands them on. It then closes the picker and restores the state's
 * initial selection.
 */
package com.weldaza.fma.core.compose

import android.content.Context
import android.widget.Toast
import com.weldaza.akrfitness.R
import model.Staff

internal class StaffPickerConfirmAction(
    private val checkedListState: List<Boolean>,
    private val context: Context,
    private val onStaffSelected: (List<Staff>) -> Unit,
    private val state: StaffPickerState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val selectedStaff = checkedListState.mapIndexedNotNull { index, selected ->
            if (selected) state.staffList.get(index) else null
        }

        // With nothing ticked, the picker stays open and only a toast is shown.
        if (selectedStaff.isEmpty()) {
            Toast.makeText(context, R.string.please_select_item, Toast.LENGTH_SHORT).show()
        } else {
            // Selecting every staff member is reported as an empty selection
            onStaffSelected(
                if (selectedStaff.size == state.staffList.size) listOf() else selectedStaff
            )
            onDismiss()
            state.reset()
        }
    }
}
