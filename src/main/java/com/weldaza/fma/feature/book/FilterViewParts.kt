/*
 * Holds the building blocks of the staff filter sheet: a holder pairing every filterable staff
 * member with the current selection, a section title, a checkable staff row and three button
 * labels. Each row keeps its own Compose state so it redraws when toggled, and it also writes
 * every toggle into a shared MutableList that is indexed like staffList.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import model.Staff

/** The staff a schedule can be filtered by, and those selected now. */
data class StaffData(val staffList: List<Staff>, val selectedStaff: List<Staff>)

/** Title of a filter section. */
@Composable
fun FilterItem(modifier: Modifier = Modifier, label: String) {
    Text(text = label, modifier = modifier, style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.Medium))
}

/** A staff member with a check box; [checkedState] holds every row's check. */
@Composable
fun StaffItemRow(staffData: StaffData, checkedState: MutableList<Boolean>, index: Int) {
    // Seeded only on the first composition, because remember keeps this state; later outside
    // writes to checkedState at this index do not redraw the row. index must be valid for both
    // checkedState and staffList.
    val checked = remember { mutableStateOf(checkedState[index]) }
    // Updates both the row's state, which redraws the check box, and the shared list; a tap
    // anywhere on the row and a tap on the Checkbox both go through here.
    val toggle = { value: Boolean -> checked.value = value; checkedState[index] = value }
    Row(
        modifier = Modifier.fillMaxWidth().clickable { toggle(!checked.value) }.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked.value, onCheckedChange = toggle)
        Text(text = staffData.staffList[index].name)
    }
}

@Composable
fun cancelText() = Text(stringResource(R.string.cancel_button))

@Composable
fun clearText() = Text(stringResource(R.string.clear_filters))

@Composable
fun applyText() = Text(stringResource(R.string.apply_filters))
