package com.weldaza.fma.feature.book.presentation

/** A booking operation of the class detail that failed. */
sealed class BookingError {
    /** The class could not be reached (no network): try again. */
    object AddClientRetry : BookingError()
    /** The studio refused the booking. */
    object AddClientFailed : BookingError()
    object CancelFailed : BookingError()
    /** The studio takes cancellations of the class only by phone, at [phoneNumber]. */
    data class CannotCancel(val phoneNumber: String) : BookingError()
    data class CheckInFailed(val error: Throwable) : BookingError()
}
