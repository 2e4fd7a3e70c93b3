/*
 * Wraps the visit-cancel request in a cold flow, so nothing is sent until a collector starts it.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.home.data.CancelRequest
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.VisitResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Cancels an appointment visit; the flow answers the cancelled visit. */
class CancelAppointmentFlow(private val service: HomeService) {
    /**
     * Each collection sends its own cancel request, and a failed request ends the flow with that
     * exception.
     */
    operator fun invoke(visitId: Long, clientId: String?, isLateCancel: Boolean): Flow<VisitResponse> = flow {
        emit(service.cancel(visitId, clientId, CancelRequest(isLateCancel)))
    }
}
