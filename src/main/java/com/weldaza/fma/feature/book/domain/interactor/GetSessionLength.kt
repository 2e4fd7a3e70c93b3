package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.feature.book.data.AppointmentService
import sessiondomain.SessionLengthRequest

/** How many minutes a session of the requested type lasts with the requested staff member. */
class GetSessionLength(private val service: AppointmentService) {
    suspend fun execute(request: SessionLengthRequest): Int = service.sessionLength(request.sessionTypeId, request.staffId).minutes
}
