/*
 * Builds a scrollable detail screen for class activity metrics: a summary tile on top, an optional
 * chart selector, then a bar chart and a heart-rate line chart. Each chart appears only when its
 * data is non-empty. The composable holds no selection state, so a toggle shows a change only
 * after the caller passes a new selectedChartOption back in.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.ToggleBar
import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import com.weldaza.fma.feature.profile.presentation.metrics.compose.SummaryBarChart
import app.profile.metrics.ClassActivityItem
import app.profile.metrics.ClassActivityMetricsState

@Composable
fun ClassActivityMetricsDetails(
    modifier: Modifier = Modifier,
    state: ClassActivityMetricsState,
    classActivityViewState: ClassActivityItem,
    selectedChartOption: GraphFilter,
    toggleChartData: (GraphFilter) -> Unit,
    showToggleBar: Boolean
) {
    Column(
        modifier = modifier
            .background(colorResource(R.color.backgroundLight))
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        ClassActivityTile(
            modifier = Modifier.testTag("metrics_details_summary_tile"),
            state = classActivityViewState,
            false
        )
        Spacer(Modifier.height(10.dp))

        if (showToggleBar) {
            // The options are every GraphFilter constant in declaration order, so adding a
            // constant adds a toggle option.
            ToggleBar(
                toggleOptions = GraphFilter.values().asList(),
                selectedOption = selectedChartOption,
                modifier = Modifier.testTag("metrics_chart_selector"),
                toggleData = toggleChartData
            )

            // This spacer sits inside the condition, so hiding the selector leaves no extra 10dp
            // gap.
            Spacer(Modifier.height(10.dp))
        }

        val barChartViewState = state.barChartViewState
        // An empty data list drops the whole card and its trailing spacer rather than drawing an
        // empty chart.
        if (barChartViewState.data.isNotEmpty()) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = 0.dp
            ) {
                SummaryBarChart(viewData = barChartViewState)
            }
            Spacer(Modifier.height(10.dp))
        }

        val lineChartViewState = state.lineChartViewState
        // Only heartRateBreakdown decides visibility, and no spacer follows because this is the
        // last item.
        if (lineChartViewState.heartRateBreakdown.isNotEmpty()) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = 0.dp
            ) {
                LineChartAndroidView(data = lineChartViewState)
            }
        }
    }
}
