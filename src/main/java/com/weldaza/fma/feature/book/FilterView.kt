/*
 * Renders a bottom-sheet filter that lets the user pick staff from staffData and report the picks.
 * The selection lives in a remembered list of booleans that runs parallel to staffData.staffList,
 * seeded from selectedStaff, and StaffItemRow is handed that list with each row's index. Clear
 * resets every flag and flips a key so the list is rebuilt. Apply gathers the flagged staff in
 * list order and passes them to onApply. Cancel only calls onCancel.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.composables.BottomSheetHandle
import com.weldaza.fma.feature.common.view.BrandButton
import model.Staff

@Composable
fun StaffFilterView(
    modifier: Modifier = Modifier,
    staffData: StaffData,
    onCancel: () -> Unit = {},
    onApply: (List<Staff>) -> Unit = {}
) {
    // Only changes to this value matter, not the value itself: flipping it changes the key around
    // the list below, which forces the rows to be rebuilt.
    val clearTrigger = remember { mutableStateOf(false) }
    // This is a plain MutableList, not snapshot state, so Compose does not observe writes to it;
    // that is why clearTrigger is needed. It is built once, from the staffData seen at first
    // composition. Entry i belongs to staffList[i], and membership uses contains, so it depends on
    // Staff equality.
    val checkedStaffState = remember {
        staffData.staffList.map { staff ->
            staffData.selectedStaff.contains(staff)
        }.toMutableList()
    }
    val staffCount = staffData.staffList.size

    // Uses the same threshold of 7 as the height rule below. Past that size the list scrolls, so a
    // fade is drawn over its bottom edge.
    val showGradientBox = staffCount > 7

    // The height fraction grows with the row count, as 0.27 + 0.06 per staff, and is capped at
    // 0.75 above 7 staff. For example, 0 staff gives 0.27, 3 staff give 0.45 and 7 give 0.69.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(
                if (staffCount > 7) {
                    0.75f
                } else {
                    0.06f * staffCount + 0.27f
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BottomSheetHandle(Modifier.align(Alignment.CenterHorizontally))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // FontWeight(590) is a custom weight that sits just under semibold (600).
                Text(
                    text = stringResource(R.string.menu_filter),
                    modifier = Modifier.padding(vertical = 20.dp),
                    style = MaterialTheme.typography.h6.copy(
                        color = MaterialTheme.colors.onSurface, fontWeight = FontWeight(590)
                    )
                )

                // Cancel leaves the checked flags untouched and only notifies the caller.
                TextButton(onClick = {
                    onCancel.invoke()
                }) {
                    cancelText()
                }
            }

            Divider()

            // weight(1f) gives the list all the height left between the two dividers, so the
            // bottom buttons stay on screen when the list is long.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                Column {
                    FilterItem(
                        modifier = Modifier.padding(16.dp),
                        label = stringResource(R.string.staff)
                    )

                    // Toggling the key recreates the list so cleared selections are redrawn
                    key(clearTrigger.value) {
                        // Each row gets an index that is valid both in staffList and in
                        // checkedStaffState.
                        LazyColumn {
                            items(staffData.staffList.size) { index ->
                                StaffItemRow(staffData, checkedStaffState, index)
                            }
                        }
                    }
                }
                // The overlay is drawn after the list inside the Box, so it sits on top and fades
                // the last 32dp of rows into the surface colour.
                if (showGradientBox) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent, MaterialTheme.colors.surface
                                    )
                                )
                            )
                            .align(Alignment.BottomCenter)
                    )
                }
            }

            Divider()

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The flag reset and the key flip happen in the same click, so when the rebuilt
                // rows recompose they read all-false values. Clearing does not call onApply; the
                // caller only hears of it after Apply is pressed.
                TextButton(
                    onClick = {
                        clearTrigger.value = !clearTrigger.value
                        checkedStaffState.replaceAll { false }
                    }, modifier = Modifier
                        .border(
                            BorderStroke(1.dp, ThemeColors.border()),
                            RoundedCornerShape(8.dp)
                        )
                        .background(MaterialTheme.colors.surface)
                        .weight(1f)
                ) {
                    clearText()
                }
                // Builds a new list in staffList order. For example, with staff [A, B, C] and
                // flags [true, false, true], onApply receives [A, C]; if nothing is checked, it
                // receives an empty list.
                BrandButton(
                    onClick = {
                        val selectedStaffList = mutableListOf<Staff>()
                        for (i in 0 until staffData.staffList.size) {
                            if (checkedStaffState[i]) {
                                selectedStaffList.add(staffData.staffList[i])
                            }
                        }
                        onApply.invoke(selectedStaffList)
                    }, modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp)
                ) {
                    applyText()
                }
            }
        }
    }
}
