/* Stand-in for the maker's unpublished FitMetrix API client: progress tracking and performance metrics addresses. */
package com.mindbodyonline.fitmetrix.api

import com.mindbodyonline.connect.utils.Endpoint
import okhttp3.HttpUrl

enum class Environment(private val endpoint: Endpoint, private val path: String) {
    PROGRESS_TRACKING_PROD(Endpoint.PRODUCTION, "fitmetrix/progress/"),
    PROGRESS_TRACKING_STAGING(Endpoint.INTEGRATION, "fitmetrix/progress/"),
    PERFORMANCE_METRICS_V2_PROD(Endpoint.PRODUCTION, "fitmetrix/metrics/"),
    PERFORMANCE_METRICS_V2_STAGING(Endpoint.INTEGRATION, "fitmetrix/metrics/");

    fun c(): HttpUrl = endpoint.url(path)
}
