package com.weldaza.fma.feature.performancemetrics.domain.interactor

import com.weldaza.fma.feature.performancemetrics.data.PerformanceMetricsApi
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import performance.MetricsRecord

/** The member's attended classes that have metrics: null when the member attended none, empty when none has metrics. */
class GetAppointmentsWithMetricsDetails(private val api: PerformanceMetricsApi) {
    suspend operator fun invoke(): List<MetricsRecord>? = withMetrics(api.classes(null))

    /** The same, for the longest period the Metrics tab shows. */
    suspend fun getMetricsByTimeFilter(): List<MetricsRecord>? =
        withMetrics(api.classes(MetricsFilter.entries.maxOf { it.days }.toInt()))

    private fun withMetrics(classes: List<MetricsRecord>): List<MetricsRecord>? =
        if (classes.isEmpty()) null else classes.filter { it.metrics != null }
}
