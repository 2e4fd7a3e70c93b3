/*
 * Summarises a member's class metrics for the profile. A list of records gets totals and charts
 * per time filter, and one class's response gets its RPM and BPM chart states. Each record's start
 * time is parsed as an ISO offset date-time. Records without metrics are skipped everywhere. The
 * mapper object turns records into dated tiles, using the studio's time zone when it is valid.
 */
package metrics

import app.profile.metrics.ClassActivityItem
import app.profile.metrics.ClassActivityMetricsState
import app.profile.metrics.MetricsBarChartViewState
import app.profile.metrics.MetricsLineChartViewState
import app.profile.metrics.MetricsSummary
import app.profile.metrics.MetricsSummaryState
import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import performance.MetricsDetails
import performance.MetricsRecord
import performance.MetricsResponse
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit

/** The totals and zone charts of the classes with metrics that started today, in the last 7 and the last 30 days. */
fun List<MetricsRecord>.toMetricsByFilter(): Map<MetricsFilter, MetricsSummaryState> {
    // Read once, so every filter is measured against the same day even if midnight passes during
    // the loop.
    val today = LocalDate.now()
    // For a filter of 7 days, since is midnight six days before today, which covers 7 calendar
    // days including today. A filter of 1 day starts at today's midnight.
    return MetricsFilter.entries.associateWith { filter ->
        val since = today.minusDays(filter.days - 1).atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()
        // A record starting exactly at since is kept, because only starts strictly before it are
        // excluded. A start time that is not an offset date-time makes parse throw.
        val records = filter { it.metrics != null && !OffsetDateTime.parse(it.startDateTime).isBefore(since) }
        // The filter above leaves only records with metrics, so the non-null assertion holds here.
        val calories = records.map { it.metrics!!.details.calories }
        // The average uses integer division, so calories 500 and 301 give 400. No records give 0
        // for every figure instead of dividing by zero.
        MetricsSummaryState(
            summary = MetricsSummary(
                totalTrainings = records.size,
                totalCalories = calories.sum(),
                averageCalories = if (calories.isEmpty()) 0 else calories.sum() / calories.size,
                highestCalories = calories.maxOrNull() ?: 0,
            ),
            rpmChartData = records.toNonZeroChartList(),
            heartRateChartData = records.toBpmBarChart(),
        )
    }
}

/** The RPM and BPM charts of one class. */
fun MetricsResponse.toMetricsByFilter(): Map<GraphFilter, ClassActivityMetricsState> = mapOf(
    GraphFilter.RPM to classActivityState(toNonZeroChartSummary(), toRpmLineChart()),
    GraphFilter.BPM to classActivityState(toBpmBarChartSummary(), toLineChart()),
)

/**
 * Only positive bar values become activities, so [0, 5, 0, 3] gives [5, 3]. Both the RPM and the
 * BPM states take their graph from the line chart's heart-rate breakdown.
 */
private fun classActivityState(bar: MetricsBarChartViewState, line: MetricsLineChartViewState) =
    ClassActivityMetricsState(
        activities = bar.data.filter { it > 0 },
        graph = line.heartRateBreakdown,
        barChartViewState = bar,
        lineChartViewState = line,
    )

/** The tile of a class from its totals and the texts the caller already has. */
fun MetricsDetails.toClassActivityItem(
    siteId: Long,
    visitId: Long,
    className: String,
    classDate: String,
    classTime: String,
    classDurationSeconds: Long,
    classDurationDescription: String,
    activityEntity: Int,
): ClassActivityItem = ClassActivityItem(
    siteId = siteId,
    visitId = visitId,
    className = className,
    classDate = classDate,
    classTime = classTime,
    classDuration = TimeUnit.SECONDS.toMinutes(classDurationSeconds).let { "%d:%02d".format(it / 60, it % 60) },
    classDurationSeconds = classDurationSeconds,
    classDurationDescription = classDurationDescription,
    activityTypeId = activityEntity,
    miles = miles,
    calories = calories,
    averageBpm = averageHeartRate,
    maxBpm = maxHeartRate,
    points = points,
    averageWatts = averageWatts,
    maxWatts = maxWatts,
)

/** Tiles of the attended classes that have metrics, newest first, dated in the studio's time zone. */
object ClassActivityMapper {
    // Sorting compares the parsed instants, so records with different offsets still come out
    // newest first.
    fun map(records: List<MetricsRecord>, timezone: String?): List<ClassActivityItem> {
        // A null timezone, or one ZoneId cannot parse, falls back to the device's zone instead of
        // failing the whole list.
        val zone = timezone?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneId.systemDefault()
        return records.filter { it.metrics != null }
            .sortedByDescending { OffsetDateTime.parse(it.startDateTime) }
            .map { record ->
                val start = OffsetDateTime.parse(record.startDateTime).atZoneSameInstant(zone)
                // Truncated to whole minutes, so 5399 seconds gives "89 min".
                val minutes = TimeUnit.SECONDS.toMinutes(record.durationSeconds)
                // Date and time use localized medium and short patterns of the device's locale, in
                // the chosen zone.
                record.metrics!!.details.toClassActivityItem(
                    siteId = record.siteId,
                    visitId = record.visitId,
                    className = record.className,
                    classDate = start.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                    classTime = start.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
                    classDurationSeconds = record.durationSeconds,
                    classDurationDescription = "$minutes min",
                    activityEntity = record.activityTypeId,
                )
            }
    }
}
