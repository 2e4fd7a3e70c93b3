/*
 * Draws a filter button in a 40dp box and, when at least one filter is active, overlays a small
 * circular count badge on its bottom-end corner. The click handler and the Tune icon, with the
 * menu_filter text as its content description, are passed to TopAppBar. The badge is declared
 * after it in the Box, so it is drawn on top.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.akrfitness.R

@Composable
fun FilterMenuItem(
    filtersApplied: Int = 0,
    onFilterClick: () -> Unit = {}
) {
    Box(modifier = Modifier.size(40.dp)) {
        TopAppBar(
            onClick = onFilterClick,
            imageVector = Icons.Outlined.Tune,
            contentDescription = stringResource(R.string.menu_filter)
        )
        // A count of zero or less, including the default of 0, draws no badge at all.
        if (filtersApplied > 0) {
            // sizeIn sets only minimum sizes, so the circle is at least 16dp but can grow wider
            // for two-digit counts.
            Box(
                modifier = Modifier
                    .sizeIn(minWidth = 16.dp, minHeight = 16.dp)
                    .align(Alignment.BottomEnd)
                    .background(MaterialTheme.colors.secondary, shape = CircleShape)
                    .border(
                        1.dp,
                        MaterialTheme.colors.primary,
                        CircleShape
                    ),
                contentAlignment = Alignment.TopStart
            ) {

                Text(
                    text = if (filtersApplied > 99) "99" else "$filtersApplied",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    style = MaterialTheme.typography.overline.copy(
                        color = MaterialTheme.colors.primary,
                        letterSpacing = 0.5.sp
                    )
                )
            }
        }
    }
}
