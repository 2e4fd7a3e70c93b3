/*
 * Compose pieces for the metrics screens. The class tile is a card with a column holding the
 * header, a spacer and the totals, plus an optional chevron beside it. ClassActivityItem fields
 * are passed unchanged to ClassTileHeader and ClassTileSummary, which render them. SummaryTile is
 * one labelled total with a single spoken description, and ClassTileSeparator is the header's
 * separator. LineChartAndroidView hosts a classic chart View that PerformanceMetricsChartBinder
 * builds into a FrameLayout.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.profile.metrics.ClassActivityItem
import app.profile.metrics.MetricsLineChartViewState
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.core.compose.theme.ThemeStyles
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsChartBinder

/** The tile of an attended class: its header and its totals, with a chevron when it opens the class's details. */
@Composable
fun ClassActivityTile(modifier: Modifier = Modifier, state: ClassActivityItem, showChevron: Boolean) {
    // The card draws no click handling of its own; any tap behaviour comes from the caller's
    // modifier.
    Card(modifier.fillMaxWidth(), elevation = 2.dp) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the column all the width the chevron leaves, which keeps the
            // chevron at the right edge.
            Column(Modifier.weight(1f)) {
                ClassTileHeader(
                    className = state.className,
                    classDate = state.classDate,
                    classTime = state.classTime,
                    classDuration = state.classDuration,
                    activityTypeId = state.activityTypeId,
                    classDurationDescription = state.classDurationDescription,
                )
                Spacer(Modifier.height(12.dp))
                ClassTileSummary(
                    miles = state.miles,
                    calories = state.calories,
                    averageBpm = state.averageBpm,
                    maxBpm = state.maxBpm,
                    points = state.points,
                    activityTypeId = state.activityTypeId,
                    averageWatts = state.averageWatts,
                    maxWatts = state.maxWatts,
                )
            }
            // The chevron has no description, so only the card's text is read out.
            if (showChevron) Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/** One total of a class tile: its icon, its value and what it counts. */
@Composable
fun SummaryTile(painter: Painter, value: String, label: String, contentDescription: String, modifier: Modifier = Modifier) {
    // mergeDescendants joins the icon and both texts into one accessibility node, so the node is
    // announced with this single contentDescription rather than piece by piece.
    Column(
        modifier.semantics(mergeDescendants = true) { this.contentDescription = contentDescription },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The icon needs no description of its own because the merged node already carries one.
        Icon(painter, contentDescription = null, tint = ThemeColors.accent())
        Text(value, style = ThemeStyles.valueTextStyle())
        Text(label, style = ThemeStyles.labelTextStyle())
    }
}

/** The dot between the date, time and duration of a class tile's header. */
@Composable
fun ClassTileSeparator() {
    Text(" \u2022 ", style = ThemeStyles.classDetail())
}

/** The zone-coloured line chart of a class's readings. */
@Composable
fun LineChartAndroidView(data: MetricsLineChartViewState) {
    // key(data) throws the AndroidView away when data changes, so the factory runs again and the
    // chart is rebuilt. There is no update block, so without the key a new data value would never
    // reach the chart.
    key(data) {
        AndroidView(
            modifier = Modifier.fillMaxWidth(),
            factory = { context -> FrameLayout(context).also { PerformanceMetricsChartBinder().bind(it, data) } },
        )
    }
}
