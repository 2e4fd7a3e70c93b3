/*
 * Books an appointment for the currently selected family member and maps the outcome to a
 * BookingResult. A returned visit becomes an Appointment, HTTP 402 becomes PaymentRequired, a
 * backend InvalidTime error becomes InvalidTime, and other HTTP or I/O failures become Failure.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import bookingdomain.BookingRequest
import com.weldaza.fma.feature.book.data.AppointmentService
import com.weldaza.fma.feature.home.data.backendError
import com.weldaza.fma.model.Appointment
import domain.BookingResult
import retrofit2.HttpException
import visitmapping.toScheduleItem
import java.io.IOException

/** Books an appointment for the family member the app acts for (the member themself unless they chose a dependent). */
class BookAppointment(private val service: AppointmentService, private val interactor: FamilyAccountInteractor) {
    suspend fun execute(request: BookingRequest): BookingResult = try {
        // execute() may first load the family. When no member is selected, null is passed as the
        // client id.
        val visit = service.book(request, interactor.execute()?.clientId)
        // The schedule item supplies the session type, staff, location and local times, while
        // VisitId is narrowed to Int.
        val item = visit.toScheduleItem(null)
        BookingResult.Success(Appointment(visit.VisitId.toInt(), item.sessionType, item.staff, item.location,
            item.localStartDateTime, item.localEndDateTime, visit.Notes, visit.Confirmed))
    } catch (e: HttpException) {
        val (error, message) = e.backendError()
        when {
            // The status code is checked before the error name, so a 402 gives PaymentRequired
            // whatever the body says.
            e.code() == 402 -> BookingResult.PaymentRequired
            error == "InvalidTime" -> BookingResult.InvalidTime
            else -> BookingResult.Failure(message ?: e.message())
        }
    } catch (e: IOException) {
        // The message here may be null. Exceptions of other types are not caught and propagate to
        // the caller.
        BookingResult.Failure(e.message)
    }
}
