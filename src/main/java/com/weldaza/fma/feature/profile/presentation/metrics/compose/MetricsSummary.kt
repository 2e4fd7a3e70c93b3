/*
 * Draws a card that summarises a user's profile metrics: a caption line on top and, below it, one
 * row of four equally wide cells for workouts, total calories, average calories and highest
 * calories. The four integers go straight to `MetricsSummaryItem` with no formatting or checks
 * here. Each part has a test tag so UI tests can find it.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeStyles

/**
 * The caller's modifier comes first in the card's chain, so its size or padding applies before the
 * test tag, full width and semantics set here.
 */
@Composable
fun MetricsSummary(
    summaryLabel: String,
    workout: Int,
    calories: Int,
    average: Int,
    highest: Int,
    modifier: Modifier = Modifier,
) {
    // Making the card focusable gives the merged summary a single focus stop.
    Card(
        modifier
            .testTag("profile_metrics_summary")
            .fillMaxWidth()
            .wrapContentHeight()
            // Merge the children so the summary is read as a single accessible node
            .semantics(mergeDescendants = true) {}
            .focusable(),
        elevation = 5.dp,
    ) {
        // The column's horizontal padding is only 2dp, so the cells run almost to the card's
        // edges.
        Column(
            Modifier
                .padding(horizontal = 2.dp, vertical = 15.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
        ) {
            // The caption's own 10dp start padding adds to the column's 2dp, which insets it 12dp
            // from the card edge.
            Text(
                modifier = Modifier
                    .testTag("duration_for_metrics_summary")
                    .padding(start = 10.dp),
                text = summaryLabel,
                style = ThemeStyles.textStyle(),
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Every cell has weight 1f, so the row is split evenly: a 360dp card leaves 356dp,
            // which is 89dp per cell.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Labels come from string resources, so they follow the device language.
                MetricsSummaryItem(
                    modifier = Modifier
                        .testTag("total_workouts_field")
                        .weight(1f),
                    value = workout,
                    label = stringResource(R.string.total_workout),
                )
                MetricsSummaryItem(
                    modifier = Modifier
                        .testTag("total_calories_field")
                        .weight(1f),
                    value = calories,
                    label = stringResource(R.string.total_calories),
                )
                MetricsSummaryItem(
                    modifier = Modifier
                        .testTag("average_calories_field")
                        .weight(1f),
                    value = average,
                    label = stringResource(R.string.average_calories),
                )
                // The highest-calories cell is last, at the row's end edge.
                MetricsSummaryItem(
                    modifier = Modifier
                        .testTag("highest_calories_field")
                        .weight(1f),
                    value = highest,
                    label = stringResource(R.string.highest_calories),
                )
            }
        }
    }
}
