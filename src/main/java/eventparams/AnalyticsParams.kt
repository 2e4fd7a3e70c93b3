package eventparams

/** Parameters of analytics events. */
enum class AnalyticsParams(val key: String) {
    VideoDetailItemId("video_id"),
}
