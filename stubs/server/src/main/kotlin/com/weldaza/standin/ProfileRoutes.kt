package com.weldaza.standin

import com.google.gson.Gson
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

/** Operations of the profile area. */
internal fun StandInServer.profileRoutes() {
    val fitMetrix = ProfileData.load().performanceMetrics

    fun MemberState.metricsRecords() = fitMetrix.records.filter { it.memberId == id }

    route("GET", "fitmetrix/metrics/me/classes") { call ->
        val member = call.requireMember()
        val since = call.query["days"]?.toLongOrNull()?.let { LocalDate.now().minusDays(it - 1) }
        Reply.ok(member.metricsRecords()
            .map { it to fitMetrix.startOf(it, studio) }
            .filter { (_, start) -> since == null || !start.toLocalDate().isBefore(since) }
            .map { (record, start) -> fitMetrix.classRecord(record, start, studio) })
    }
    route("GET", "fitmetrix/metrics/sites/{siteId}/visits/{visitId}") { call ->
        val member = call.requireMember()
        val record = member.metricsRecords().firstOrNull {
            call.param("siteId") == studio.siteId.toString() && it.visitId.toString() == call.param("visitId") && it.bpm.isNotEmpty()
        } ?: throw Reply.notFound("No metrics for visit ${call.params["visitId"]}")
        Reply.ok(fitMetrix.metrics(record))
    }
}

/** The profile area's part of studio.json. */
private class ProfileData(val performanceMetrics: FitMetrix) {
    companion object {
        fun load(): ProfileData = StandInServer::class.java.getResourceAsStream("/studio.json")!!.reader()
            .use { Gson().fromJson(it, ProfileData::class.java) }
    }
}

/** FitMetrix: the zones of the studio's heart-rate and cadence monitors and what they recorded per class. */
private class FitMetrix(val zones: Map<String, Any>, val wattsPerRpm: Double, val records: List<ClassMetrics>) {
    private val bpmThresholds get() = (1..5).map { (zones["bpmZone${it}Threshold"] as Number).toDouble() }
    private val rpmThresholds get() = (1..5).map { (zones["rpmZone${it}Threshold"] as Number).toDouble() }

    fun startOf(record: ClassMetrics, studio: Studio): ZonedDateTime =
        ZonedDateTime.now(ZoneId.of(studio.location(record.locationId)!!.timezoneId))
            .minusHours(record.hoursAgo.toLong()).truncatedTo(ChronoUnit.MINUTES)

    /** An attended class; its metrics are null when no monitor recorded it. */
    fun classRecord(record: ClassMetrics, start: ZonedDateTime, studio: Studio): Map<String, Any?> {
        val description = studio.classDescriptions.first { it.id == record.classDescriptionId }
        return mapOf(
            "siteId" to studio.siteId, "visitId" to record.visitId, "className" to description.name,
            "activityTypeId" to record.activityTypeId, "startDateTime" to start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            "durationSeconds" to description.durationMinutes * 60,
            "metrics" to if (record.bpm.isEmpty()) null else metrics(record),
        )
    }

    /** Averages, peaks and seconds per zone, from the per-minute readings. */
    fun metrics(record: ClassMetrics): Map<String, Any> {
        val stats = mutableMapOf<String, Any>(
            "heartRateBreakdown" to record.bpm, "rpmBreakdown" to record.rpm,
            "avgHeartRate" to record.bpm.average().roundToInt(), "maxHeartRate" to record.bpm.max(),
        )
        secondsPerZone(record.bpm, bpmThresholds).forEachIndexed { i, s -> stats["bpmZone${i + 1}Total"] = s }
        secondsPerZone(record.rpm, rpmThresholds).forEachIndexed { i, s -> stats["rpmZone${i + 1}Total"] = s }
        val watts = record.rpm.map { it * wattsPerRpm }
        val details = mapOf(
            "calories" to record.calories, "points" to record.points, "miles" to record.miles,
            "averageHeartRate" to stats["avgHeartRate"]!!, "maxHeartRate" to stats["maxHeartRate"]!!,
            "averageWatts" to if (watts.isEmpty()) 0.0 else (watts.average() * 10).roundToInt() / 10.0,
            "maxWatts" to (watts.maxOrNull() ?: 0.0),
        )
        return mapOf("stats" to stats, "zones" to zones, "details" to details)
    }

    /** One reading a minute: each counts 60 s in the first zone whose upper bound it does not pass (else the top). */
    private fun secondsPerZone(readings: List<Int>, thresholds: List<Double>): List<Long> {
        val seconds = LongArray(5)
        readings.forEach { value -> seconds[thresholds.indexOfFirst { value <= it }.takeIf { it >= 0 } ?: 4] += 60 }
        return seconds.toList()
    }
}

private class ClassMetrics(
    val memberId: String, val visitId: Long, val classDescriptionId: Int, val locationId: Int, val hoursAgo: Int,
    val activityTypeId: Int, val calories: Int, val points: Int, val miles: Double, val bpm: List<Int>, val rpm: List<Int>,
)
