/*
 * Draws a full-width tappable row with the localized "your activity" label at the start and a
 * right-pointing arrow at the end. A tap anywhere in the row calls the navigation callback it is
 * given.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.akrfitness.R

/**
 * Keeps no state of its own; the caller decides what navigation means and this only forwards the
 * click.
 */
@Composable
fun YourActivity(
    navigateToMetricsClassesActivity: () -> Unit,
) {
    // Padding comes before clickable in the chain, so the 10 dp margin on start, top and end lies
    // outside the touch area. SpaceBetween pushes the label and the arrow to opposite edges.
    Row(
        modifier = Modifier
            .testTag("your_activity_tile")
            .padding(start = 10.dp, top = 10.dp, end = 10.dp)
            .fillMaxWidth()
            .clickable(
                onClick = navigateToMetricsClassesActivity,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.your_activity),
            style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Light),
        )

        // The arrow has no content description, so only the label text describes the row.
        Icon(
            modifier = Modifier
                .testTag("your_activity_right_arrow_icon")
                .height(30.dp)
                .width(30.dp),
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
        )
    }
}
