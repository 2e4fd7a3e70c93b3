package app.profile.metrics

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType

/**
 * Represents the view state for the Metrics Bar Chart component.
 *
 * @property data The list of data points to display.
 * @property rpmZones The list of RPM zone thresholds.
 * @property rpmZoneColors The list of colors corresponding to the RPM zones.
 * @property graphLabel The label for the graph.
 * @property graphLabelDescription The content description for the graph label.
 * @property chartContentDescription The content description for the chart.
 * @property chartBarContentDescription The content description for the chart bars.
 * @property graphType The type of graph being displayed.
 * @property timeInZonesLabel The label for time spent in each zone, if applicable.
 * @property emptyViewResource The drawable resource to display when no data is available.
 */
data class MetricsBarChartViewState(
    val data: List<Long> = emptyList(),
    val rpmZones: List<Float> = emptyList(),
    val rpmZoneColors: List<String> = emptyList(),
    @StringRes val graphLabel: Int = R.string.rpm,
    @StringRes val graphLabelDescription: Int = R.string.revolutions_per_minute,
    @StringRes val chartContentDescription: Int = R.string.rpm_bar_chart_description,
    @StringRes val chartBarContentDescription: Int = R.string.bar_chart_bar_description,
    val graphType: PerformanceMetricsGraphType = PerformanceMetricsGraphType.RPM,
    val timeInZonesLabel: String? = null,
    @DrawableRes val emptyViewResource: Int = R.drawable.ic_rpm_illustration
) {
    /**
     * Checks if there is nothing to chart.
     *
     * @return True if any of the lists is empty or all data points are zero, false otherwise.
     */
    fun isAllZeroData(): Boolean {
        if(data.isEmpty() || rpmZones.isEmpty() || rpmZoneColors.isEmpty()){
            return true
        }
        return data.count {
            it == 0L
        } == data.size
    }

    companion object {
        /**
         * Creates a BPM-specific default state for the Metrics Bar Chart.
         */
        fun createBpmState() = MetricsBarChartViewState(
            graphLabel = R.string.bpm,
            graphLabelDescription = R.string.beats_per_minute,
            chartContentDescription = R.string.bpm_bar_chart_description,
            chartBarContentDescription = R.string.bpm_bar_chart_bar_description,
            graphType = PerformanceMetricsGraphType.BPM,
            emptyViewResource = R.drawable.ic_bpm_illustration
        )
    }
}
