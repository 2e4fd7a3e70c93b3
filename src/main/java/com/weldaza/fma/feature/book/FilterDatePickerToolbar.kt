/*
 * Builds a top app bar with a back action, a date picker action that is always shown and an
 * optional filter menu item, passing each tap to the caller's callbacks.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Today
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.FilterMenuItem
import com.weldaza.fma.core.compose.TopAppBar
import com.weldaza.fma.core.compose.TopAppBarAction

/**
 * Every callback defaults to a no-op, so callers can leave out any action they don't handle.
 */
@Composable
internal fun FilterDatePickerToolbar(
    title : String,
    showFilter : Boolean,
    filtersApplied: Int = 0,
    onBack : () -> Unit = {},
    onFilterClick : () -> Unit = {},
    onDatePickerClick : () -> Unit = {},
) {
    TopAppBar(
        title = title,
        onBackPressed = onBack
    ) {
        // Add menu items
        TopAppBarAction(
            icon = Icons.Outlined.Today,
            contentDescription = stringResource(R.string.menu_date_picker),
            onClick = onDatePickerClick
        )

        // When showFilter is false the filter item is not composed, so filtersApplied and
        // onFilterClick have no effect.
        if(showFilter) {
            // Add filter option
            FilterMenuItem(
                filtersApplied = filtersApplied,
                onFilterClick = onFilterClick
            )
        }

    }
}
