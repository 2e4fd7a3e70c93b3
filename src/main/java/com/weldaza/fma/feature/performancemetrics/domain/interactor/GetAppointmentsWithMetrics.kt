package com.weldaza.fma.feature.performancemetrics.domain.interactor

import com.weldaza.fma.feature.home.data.HomeService

/** Whether FitMetrix recorded performance metrics for the member's visit [visitId] at site [siteId]. */
class GetAppointmentsWithMetrics(private val service: HomeService) {
    suspend operator fun invoke(siteId: Long, visitId: Long): Boolean = service.metrics(siteId, visitId).isSuccessful
}
