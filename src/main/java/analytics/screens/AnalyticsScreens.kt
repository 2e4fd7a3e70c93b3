package analytics.screens

/** A screen as analytics names it. */
class AnalyticsScreen(val screenName: String)

object AnalyticsScreens {
    val staffDetail = AnalyticsScreen("Staff Detail")
}
