package com.weldaza.fma.feature.book.presentation

/** A booking operation of the class detail that failed. */
sealed class BookingError {
    /** The class could not be reached (no network): try again. */
    object AddClientRetry : BookingError()
    /** The studio refused the booking. */
    object AddClientFailed : BookingError()
    object CancelFailed : BookingError()
}
