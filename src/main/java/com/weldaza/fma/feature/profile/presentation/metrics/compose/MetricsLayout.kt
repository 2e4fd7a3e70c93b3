/*
 * Builds the profile metrics section: an activity entry, a period toggle, summary figures and bar
 * charts for RPM and heart rate. The caller supplies the summary state and the selected filter,
 * and the toggle passes the user's choice back through filterMetricsData. The selected period's
 * label is shared by the summary heading and each chart's time-in-zones label. Which charts appear
 * depends on whether the RPM and heart-rate data hold any non-zero values.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.ToggleBar
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import app.profile.metrics.MetricsSummaryState

/**
 * Keeps no state of its own, so the toggle reflects a new period only when the caller passes a new
 * selectedOption.
 */
@Composable
fun MetricsLayout(
    modifier: Modifier = Modifier,
    metricsSummaryViewState: MetricsSummaryState,
    filterMetricsData: (MetricsFilter) -> Unit,
    navigateToMetricsClassesActivity: () -> Unit,
    selectedOption: MetricsFilter
) {
    // Rebuilt on every recomposition so the labels follow the current locale's string resources;
    // the keys are the only periods the toggle offers.
    val selectorMap: Map<MetricsFilter, String> = mapOf(
        MetricsFilter.Daily to stringResource(id = R.string.today),
        MetricsFilter.Weekly to stringResource(id = R.string.last_7_days),
        MetricsFilter.Monthly to stringResource(id = R.string.last_30_days)
    )
    // mapOf keeps insertion order, so the toggle lists the periods as Daily, Weekly, Monthly.
    val selectorOptions = selectorMap.keys.toList()

    Column(
        modifier = modifier
            .padding(bottom = 48.dp)
            .wrapContentHeight()
            .background(colorResource(id = R.color.backgroundLight))
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        YourActivity(navigateToMetricsClassesActivity)
        Spacer(modifier = Modifier.height(7.dp))

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            ToggleBar(
                toggleOptions = selectorOptions,
                selectedOption = selectedOption,
                modifier = Modifier.testTag("metrics_duration_selector"),
                toggleData = filterMetricsData
            )
            Spacer(modifier = Modifier.height(10.dp))

            // A filter with no entry in selectorMap shows no summary or charts at all, leaving
            // only the toggle.
            selectorMap[selectedOption]?.let { duration ->
                val timeInZonesLabel = stringResource(
                    id = R.string.time_in_zones_duration,
                    duration
                )
                MetricsSummary(
                    summaryLabel = duration,
                    workout = metricsSummaryViewState.summary.totalTrainings,
                    calories = metricsSummaryViewState.summary.totalCalories,
                    average = metricsSummaryViewState.summary.averageCalories,
                    highest = metricsSummaryViewState.summary.highestCalories,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 12.dp)
                )
                Spacer(modifier = Modifier.height(10.dp))
                // These chart states are never changed here; each chart gets a copy carrying the
                // formatted label instead.
                val summaryViewData = metricsSummaryViewState.rpmChartData
                val hrSummaryViewData = metricsSummaryViewState.heartRateChartData
                // Show streaming RPM graph only if there are non-zero values
                val hasRpm = !summaryViewData.isAllZeroData()
                val hasHeartRate = !hrSummaryViewData.isAllZeroData()
                // With both datasets non-zero, RPM is drawn first and heart rate second, separated
                // by a spacer.
                if (hasRpm && hasHeartRate) {
                    SummaryBarChart(
                        modifier = Modifier.testTag("rpm_bar_chart"),
                        viewData = summaryViewData.copy(timeInZonesLabel = timeInZonesLabel),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    SummaryBarChart(
                        modifier = Modifier.testTag("bpm_bar_chart"),
                        viewData = hrSummaryViewData.copy(timeInZonesLabel = timeInZonesLabel),
                    )
                } else {
                    // Reached when at least one dataset is all zeros; RPM wins if it has data, so
                    // heart rate is skipped here even if it is non-zero.
                    if (hasRpm) {
                        SummaryBarChart(
                            modifier = Modifier.testTag("rpm_bar_chart"),
                            viewData = summaryViewData.copy(timeInZonesLabel = timeInZonesLabel),
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                    } else {
                        // Heart rate chart is the fallback when there is no RPM data
                        SummaryBarChart(
                            modifier = Modifier.testTag("bpm_bar_chart"),
                            viewData = hrSummaryViewData.copy(timeInZonesLabel = timeInZonesLabel),
                        )
                    }
                }
            }
        }
    }
}
