package com.weldaza.fma.feature.performancemetrics.domain.interactor

import com.weldaza.fma.feature.performancemetrics.data.PerformanceMetricsApi
import performance.MetricsResponse

/** The metrics the member's monitors recorded in one class. */
class GetPerformanceMetrics(private val api: PerformanceMetricsApi) {
    suspend operator fun invoke(siteId: Long, visitId: Long): MetricsResponse = api.metrics(siteId, visitId)
}
