/*
 * A closed set of booking outcomes. Only Success carries the appointment, and Failure's message
 * may be null.
 */
package domain

import com.weldaza.fma.model.Appointment

/** How booking an appointment ended. */
sealed class BookingResult {
    data class Success(val appointment: Appointment) : BookingResult()

    object PaymentRequired : BookingResult()

    object InvalidTime : BookingResult()

    data class Failure(val errorMessage: String?) : BookingResult()
}
