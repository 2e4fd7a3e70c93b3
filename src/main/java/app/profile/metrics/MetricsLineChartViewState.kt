package app.profile.metrics

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType

/**
 * Represents the view state for the Metrics Line Chart component.
 *
 * @property heartRateBreakdown The list of heart rate breakdown data to display.
 * @property heartRateZones The list of heart rate zone thresholds.
 * @property heartRateZoneColors The list of colors corresponding to the heart rate zones.
 * @property maxHeartRate The maximum heart rate recorded.
 * @property avgHeartRate The average heart rate calculated.
 * @property graphLabel The label for the graph.
 * @property graphLabelDescription The content description for the graph label.
 * @property graphDescriptionResource The content description for the graph.
 * @property graphType The type of graph being displayed.
 */
data class MetricsLineChartViewState(
    val heartRateBreakdown: List<Int> = emptyList(),
    val heartRateZones: List<Float> = emptyList(),
    val heartRateZoneColors: List<String> = emptyList(),
    val maxHeartRate: Int = 0,
    val avgHeartRate: Int = 0,
    val graphLabel: Int = R.string.bpm,
    val graphLabelDescription: Int = R.string.beats_per_minute,
    val graphType: PerformanceMetricsGraphType = PerformanceMetricsGraphType.BPM,
    val graphDescriptionResource: Int = R.string.bpm_line_chart_description
) {
    /**
     * Checks if the view state has empty data.
     *
     * @return True if heart rate breakdown, zones, or zone colors are empty, false otherwise.
     */
    fun hasEmptyData(): Boolean {
        return heartRateBreakdown.isEmpty() || heartRateZones.isEmpty() || heartRateZoneColors.isEmpty()
    }
}
