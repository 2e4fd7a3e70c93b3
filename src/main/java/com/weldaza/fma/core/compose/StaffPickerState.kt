package com.weldaza.fma.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import model.Staff

/** The staff a picker offers and the staff chosen so far (empty = all staff). */
class StaffPickerState(val staffList: List<Staff>, selected: List<Staff> = emptyList()) {
    private val initialSelection = selected
    private var selection by mutableStateOf(selected)

    fun allStaff(): List<Staff> = staffList

    fun selectedStaff(): List<Staff> = selection

    /** Drops a pending choice: the picker opens again with the selection it was given. */
    fun reset() {
        selection = initialSelection
    }
}

@Composable
internal fun title(): String = stringResource(R.string.staff_picker_title)

@Composable
internal fun confirm(): String = stringResource(R.string.staff_picker_confirm)

@Composable
internal fun cancel(): String = stringResource(R.string.common_cancel)
