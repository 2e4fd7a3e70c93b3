package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.weldaza.fma.core.flags.DevelopmentFlags

/** Whether an appointment type opens the new bookable-items search (true) or the legacy list of times. */
class AppointmentInteractor {
    operator fun invoke(params: Unit): Boolean = DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled()
}
