package com.weldaza.fma.feature.book.data

import com.mindbodyonline.domain.AppointmentTypeVisit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The member's appointment visits, answered on the main thread (the legacy data service's callback form). */
class AppointmentVisits(private val service: AppointmentService) {
    fun getVisitForUser(
        siteId: String,
        visitId: Long,
        identityUserId: String?,
        onSuccess: (AppointmentTypeVisit) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        MainScope().launch {
            runCatching { service.appointment(visitId, siteId, identityUserId) }.fold(onSuccess, onError)
        }
    }
}
