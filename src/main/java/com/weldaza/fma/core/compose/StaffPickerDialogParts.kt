/*
 * Parts of the staff picker dialog, held as function objects: cancel, the all-staff toggle and the
 * staff rows. The toggle and the rows share one mutable checked list and the all-staff flag. A
 * row's flag belongs to the staff member at the same index in allStaff().
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/** Cancel: closes the picker without choosing. */
internal class StaffPickerCancelAction(
    private val onDismiss: () -> Unit,
    private val state: StaffPickerState,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        state.reset()
    }
}

/** The "all staff" checkbox: checks or unchecks every staff member with it. */
internal class StaffPickerAllStaffToggle(
    private val allStaffCheckedState: MutableState<Boolean>,
    private val checkedList: MutableList<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Flips the flag's current value, not the rows' state. For example, with the flag off and
        // two of three rows ticked, all three become ticked.
        val allChecked = !allStaffCheckedState.value
        checkedList.indices.forEach { checkedList[it] = allChecked }
        allStaffCheckedState.value = allChecked
    }
}

/** One checkbox row per staff member; unchecking one unchecks "all staff". */
internal class StaffPickerStaffRows(
    private val state: StaffPickerState,
    private val checkedList: MutableList<Boolean>,
    private val allStaffCheckedState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Ticking rows never turns all-staff back on, even when every row ends up ticked.
        scope.items(state.allStaff().size) { index ->
            StaffPickerListItem(
                itemTitle = state.allStaff()[index].name,
                checkedState = checkedList[index],
                onCheckedChanged = {
                    checkedList[index] = !checkedList[index]
                    if (!checkedList[index] && allStaffCheckedState.value) allStaffCheckedState.value = false
                },
            )
        }
    }
}
