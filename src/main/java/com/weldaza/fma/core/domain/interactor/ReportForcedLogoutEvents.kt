package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.util.AnalyticsTracker
import domain.UserLogoutReportingService

/** Reports the sign-outs the backend forced since the last start. */
class ReportForcedLogoutEvents(private val reportingService: UserLogoutReportingService) {
    fun execute() {
        repeat(reportingService.pendingForcedLogouts()) {
            AnalyticsTracker.getInstance().trackSimpleEvent("ForcedLogout")
        }
        reportingService.clear()
    }
}
