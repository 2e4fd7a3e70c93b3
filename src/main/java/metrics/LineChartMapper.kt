/*
 * Turns a metrics response into line chart view state, for heart rate or for RPM. Both functions
 * round each breakdown sample and build a zone boundary list that starts with -1 and drops unset
 * (zero) thresholds. They pair it with the five zone colors from the same response.
 */
package metrics

import app.profile.metrics.MetricsLineChartViewState
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.fma.util.ThemeColors
import kotlin.math.roundToInt
import performance.MetricsResponse

fun MetricsResponse.toLineChart(): MetricsLineChartViewState {
    // Each sample is rounded to the nearest Int, with halves going up, so 142.5 becomes 143;
    // roundToInt throws on NaN.
    val heartRateBreakdown = this.stats.heartRateBreakdown.map { it.toFloat().roundToInt() }
    // The filter keeps the leading -1, so thresholds 100, 120, 0, 0, 0 give [-1, 100, 120], while
    // the color list stays at five entries.
    val zoneList = listOf(
        -1f,
        this.zones.bpmZone1Threshold,
        this.zones.bpmZone2Threshold,
        this.zones.bpmZone3Threshold,
        this.zones.bpmZone4Threshold,
        this.zones.bpmZone5Threshold
    ).filter { it != 0f }
    val zoneColors = listOf(
        ThemeColors.formatColor(this.zones.zone1Color),
        ThemeColors.formatColor(this.zones.zone2Color),
        ThemeColors.formatColor(this.zones.zone3Color),
        ThemeColors.formatColor(this.zones.zone4Color),
        ThemeColors.formatColor(this.zones.zone5Color)
    )
    return MetricsLineChartViewState(
        heartRateBreakdown = heartRateBreakdown,
        heartRateZones = zoneList,
        heartRateZoneColors = zoneColors,
        avgHeartRate = this.stats.avgHeartRate,
        maxHeartRate = this.stats.maxHeartRate
    )
}

/**
 * Uses the same zone handling as the heart rate chart but with RPM thresholds, and puts the RPM
 * values into the heart rate fields of the view state.
 */
fun MetricsResponse.toRpmLineChart(): MetricsLineChartViewState {
    val rpmBreakdown = this.stats.rpmBreakdown.map { it.toFloat().roundToInt() }
    val zoneList = listOf(
        -1f,
        this.zones.rpmZone1Threshold,
        this.zones.rpmZone2Threshold,
        this.zones.rpmZone3Threshold,
        this.zones.rpmZone4Threshold,
        this.zones.rpmZone5Threshold
    ).filter { it != 0f }
    val zoneColors = listOf(
        ThemeColors.formatColor(this.zones.zone1Color),
        ThemeColors.formatColor(this.zones.zone2Color),
        ThemeColors.formatColor(this.zones.zone3Color),
        ThemeColors.formatColor(this.zones.zone4Color),
        ThemeColors.formatColor(this.zones.zone5Color)
    )
    // Average and max come from the rounded samples: [80, 90, 101] gives 90 (90.33 rounded) and
    // 101, and an empty breakdown gives 0 for both.
    return MetricsLineChartViewState(
        heartRateBreakdown = rpmBreakdown,
        heartRateZones = zoneList,
        heartRateZoneColors = zoneColors,
        avgHeartRate = if (rpmBreakdown.isNotEmpty()) rpmBreakdown.average()
            .roundToInt() else 0,
        maxHeartRate = rpmBreakdown.maxOrNull() ?: 0,
        graphLabel = R.string.rpm,
        graphLabelDescription = R.string.revolutions_per_minute,
        graphType = PerformanceMetricsGraphType.RPM,
        graphDescriptionResource = R.string.rpm_line_chart_description
    )
}
