package performance

/** One class's performance metrics as the FitMetrix service reports them. */
data class MetricsResponse(
    val stats: MetricsStats,
    val zones: MetricsZones,
    val details: MetricsDetails,
)

/** Per-minute heart rate and RPM readings, and the seconds spent in each zone. */
data class MetricsStats(
    val heartRateBreakdown: List<Float> = emptyList(),
    val rpmBreakdown: List<Float> = emptyList(),
    val avgHeartRate: Int = 0,
    val maxHeartRate: Int = 0,
    val rpmZone1Total: Long = 0,
    val rpmZone2Total: Long = 0,
    val rpmZone3Total: Long = 0,
    val rpmZone4Total: Long = 0,
    val rpmZone5Total: Long = 0,
    val bpmZone1Total: Long = 0,
    val bpmZone2Total: Long = 0,
    val bpmZone3Total: Long = 0,
    val bpmZone4Total: Long = 0,
    val bpmZone5Total: Long = 0,
)

/** The upper bound of each heart-rate and RPM zone, and each zone's colour ("RRGGBB" or "#RRGGBB"). */
data class MetricsZones(
    val bpmZone1Threshold: Float = 0f,
    val bpmZone2Threshold: Float = 0f,
    val bpmZone3Threshold: Float = 0f,
    val bpmZone4Threshold: Float = 0f,
    val bpmZone5Threshold: Float = 0f,
    val rpmZone1Threshold: Float = 0f,
    val rpmZone2Threshold: Float = 0f,
    val rpmZone3Threshold: Float = 0f,
    val rpmZone4Threshold: Float = 0f,
    val rpmZone5Threshold: Float = 0f,
    val zone1Color: String = "",
    val zone2Color: String = "",
    val zone3Color: String = "",
    val zone4Color: String = "",
    val zone5Color: String = "",
)

/** The class's totals: what the member's summary tiles show. */
data class MetricsDetails(
    val calories: Int = 0,
    val points: Int = 0,
    val miles: Double = 0.0,
    val averageHeartRate: Int = 0,
    val maxHeartRate: Int = 0,
    val averageWatts: Double = 0.0,
    val maxWatts: Double = 0.0,
)

/** A class the member attended (of activity type [activityTypeId], 1 = cycling), with its metrics if recorded. */
data class MetricsRecord(
    val siteId: Long = 0,
    val visitId: Long = 0,
    val className: String = "",
    val activityTypeId: Int = 0,
    val startDateTime: String = "",
    val durationSeconds: Long = 0,
    val metrics: MetricsResponse? = null,
)
