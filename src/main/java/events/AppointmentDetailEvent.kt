package events

import com.weldaza.fma.model.Appointment
import profile.AllowCreateProfileResult

/** What the appointment detail's view model asks its screen to show or open. */
sealed class AppointmentDetailEvent {
    /** Booked: the success sheet for [appointment]. */
    data class StartBooking(val appointment: Appointment) : AppointmentDetailEvent()

    object ShowCancelConfirmation : AppointmentDetailEvent()

    object ShowPostCancel : AppointmentDetailEvent()

    object ShowMissingBillingInfo : AppointmentDetailEvent()

    data class ShowMissingProfile(val result: AllowCreateProfileResult) : AppointmentDetailEvent()

    /** The appointment needs a pass: the buy screen for [appointment]. */
    data class OpenPosServices(val appointment: Appointment) : AppointmentDetailEvent()

    object OpenAuthentication : AppointmentDetailEvent()

    object ShowInvalidTime : AppointmentDetailEvent()

    data class ShowBookingError(val error: Throwable) : AppointmentDetailEvent()

    object ShowLateCancelError : AppointmentDetailEvent()

    data class ShowVisitError(val error: Throwable) : AppointmentDetailEvent()

    data class ReportError(val error: Throwable) : AppointmentDetailEvent()
}
