package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.home.data.CancelRequest
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.VisitResponse

/** Cancels a class or enrollment visit; [isLateCancel] when the member agreed to cancel within the late-cancel window. */
class CancelClass(private val service: HomeService) {
    suspend operator fun invoke(visitId: Long, clientId: String?, isLateCancel: Boolean): VisitResponse =
        service.cancel(visitId, clientId, CancelRequest(isLateCancel))
}
