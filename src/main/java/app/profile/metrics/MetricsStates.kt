package app.profile.metrics

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Totals of the classes in one period of the Metrics tab. */
data class MetricsSummary(
    val totalTrainings: Int = 0,
    val totalCalories: Int = 0,
    val averageCalories: Int = 0,
    val highestCalories: Int = 0,
)

/** What the Metrics tab shows for one period: its totals and the time spent in each RPM and heart-rate zone. */
data class MetricsSummaryState(
    val summary: MetricsSummary = MetricsSummary(),
    val rpmChartData: MetricsBarChartViewState = MetricsBarChartViewState(),
    val heartRateChartData: MetricsBarChartViewState = MetricsBarChartViewState.createBpmState(),
)

/** One chart choice (RPM or BPM) of a class: seconds per zone ([activities]) and per-minute readings ([graph]). */
data class ClassActivityMetricsState(
    val activities: List<Long> = emptyList(),
    val graph: List<Int> = emptyList(),
    val barChartViewState: MetricsBarChartViewState = MetricsBarChartViewState(),
    val lineChartViewState: MetricsLineChartViewState = MetricsLineChartViewState(),
)

/** The tile of an attended class with its totals; [classDuration] is "h:mm", [classDurationSeconds] its length. */
data class ClassActivityItem(
    val siteId: Long,
    val visitId: Long,
    val className: String,
    val classDate: String,
    val classTime: String,
    val classDuration: String,
    val classDurationSeconds: Long,
    val classDurationDescription: String,
    val activityTypeId: Int,
    val miles: Double,
    val calories: Int,
    val averageBpm: Int,
    val maxBpm: Int,
    val points: Int,
    val averageWatts: Double,
    val maxWatts: Double,
)

/** The details screen of a class: its tile, whether only one chart choice has data, and the chosen chart's state. */
class PerformanceMetricsUiModel(val classActivityItem: ClassActivityItem, val hasNoGraphData: Boolean) {
    val metricsState: MutableState<ClassActivityMetricsState> = mutableStateOf(ClassActivityMetricsState())
}
