/*
 * Turns performance metrics into five-zone bar chart states, in an RPM and a BPM variant. Zone
 * definitions first build a base state with per-zone thresholds and colors. The per-zone totals
 * are then put into its data through copy. Totals come either from summing a list of records or
 * directly from one response's stats. The list forms take their zone definitions from the first
 * record only.
 */
package metrics

import app.profile.metrics.MetricsBarChartViewState
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.fma.util.ThemeColors
import performance.MetricsRecord
import performance.MetricsResponse
import performance.MetricsZones

fun List<MetricsRecord>.toNonZeroChartList(): MetricsBarChartViewState {
    // Zones come only from the first record. If the list is empty, or that record has no metrics
    // or zones, a default state with no summed data is returned, even when later records hold
    // totals.
    val summary = firstOrNull()?.metrics?.zones?.toRawChartData()
        ?: return MetricsBarChartViewState()
    // Each zone is summed over all records, and a missing total counts as 0; for example, zone 1
    // totals of 3, null and 4 give 7.
    val zoneDataList = listOf(
        sumOf { it.metrics?.stats?.rpmZone1Total?.toLong() ?: 0L },
        sumOf { it.metrics?.stats?.rpmZone2Total?.toLong() ?: 0L },
        sumOf { it.metrics?.stats?.rpmZone3Total?.toLong() ?: 0L },
        sumOf { it.metrics?.stats?.rpmZone4Total?.toLong() ?: 0L },
        sumOf { it.metrics?.stats?.rpmZone5Total?.toLong() ?: 0L }
    )
    return summary.copy(data = zoneDataList)
}

fun MetricsResponse.toNonZeroChartSummary(): MetricsBarChartViewState {
    // Unlike the list form, there is no null fallback here: zones and stats are read directly.
    val rpmDetails = this.zones.toRawChartData()
    val zoneDataList = listOf(
        this.stats.rpmZone1Total,
        this.stats.rpmZone2Total,
        this.stats.rpmZone3Total,
        this.stats.rpmZone4Total,
        this.stats.rpmZone5Total
    )
    return rpmDetails.copy(data = zoneDataList)
}

fun MetricsZones.toRawChartData(): MetricsBarChartViewState =
    MetricsBarChartViewState(
        rpmZones = listOf(
            this.rpmZone1Threshold,
            this.rpmZone2Threshold,
            this.rpmZone3Threshold,
            this.rpmZone4Threshold,
            this.rpmZone5Threshold
        ),
        rpmZoneColors = listOf(
            ThemeColors.formatColor(this.zone1Color),
            ThemeColors.formatColor(this.zone2Color),
            ThemeColors.formatColor(this.zone3Color),
            ThemeColors.formatColor(this.zone4Color),
            ThemeColors.formatColor(this.zone5Color)
        )
    )

fun List<MetricsRecord>.toBpmBarChart(): MetricsBarChartViewState {
    val summary = firstOrNull()?.metrics?.zones?.toBpmChartData()
        ?: return MetricsBarChartViewState.createBpmState()
    // The same rules as the RPM list form apply: zones come from the first record, and missing
    // totals count as 0.
    return summary.copy(
        data = listOf(
            sumOf { it.metrics?.stats?.bpmZone1Total?.toLong() ?: 0L },
            sumOf { it.metrics?.stats?.bpmZone2Total?.toLong() ?: 0L },
            sumOf { it.metrics?.stats?.bpmZone3Total?.toLong() ?: 0L },
            sumOf { it.metrics?.stats?.bpmZone4Total?.toLong() ?: 0L },
            sumOf { it.metrics?.stats?.bpmZone5Total?.toLong() ?: 0L }
        )
    )
}

fun MetricsResponse.toBpmBarChartSummary(): MetricsBarChartViewState {
    val bpmDetails = this.zones.toBpmChartData()
    return bpmDetails.copy(
        data = listOf(
            this.stats.bpmZone1Total.toLong(),
            this.stats.bpmZone2Total.toLong(),
            this.stats.bpmZone3Total.toLong(),
            this.stats.bpmZone4Total.toLong(),
            this.stats.bpmZone5Total.toLong()
        )
    )
}

/**
 * BPM thresholds go into the rpmZones field, with the same five zone colors as the RPM form.
 * Labels, descriptions, graph type and the empty illustration are set for BPM, while the RPM form
 * leaves them at the state's defaults.
 */
fun MetricsZones.toBpmChartData(): MetricsBarChartViewState =
    MetricsBarChartViewState(
        rpmZones = listOf(
            this.bpmZone1Threshold,
            this.bpmZone2Threshold,
            this.bpmZone3Threshold,
            this.bpmZone4Threshold,
            this.bpmZone5Threshold
        ),
        rpmZoneColors = listOf(
            ThemeColors.formatColor(this.zone1Color),
            ThemeColors.formatColor(this.zone2Color),
            ThemeColors.formatColor(this.zone3Color),
            ThemeColors.formatColor(this.zone4Color),
            ThemeColors.formatColor(this.zone5Color)
        ),
        graphLabel = R.string.bpm,
        graphLabelDescription = R.string.beats_per_minute,
        chartContentDescription = R.string.bpm_bar_chart_description,
        chartBarContentDescription = R.string.bpm_bar_chart_bar_description,
        graphType = PerformanceMetricsGraphType.BPM,
        emptyViewResource = R.drawable.ic_bpm_illustration
    )
