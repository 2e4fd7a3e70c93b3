/*
 * Sealed set of chip states; only SpotsAvailable and Waitlisted carry data, the available and
 * total spot counts or the waitlist position.
 */
package com.weldaza.fma.feature.book

/** The state a booking chip shows. */
sealed class BookingStatus {
    data class SpotsAvailable(val available: Int, val total: Int) : BookingStatus()
    object Booked : BookingStatus()
    object CheckedIn : BookingStatus()
    data class Waitlisted(val position: Int) : BookingStatus()
    object Pending : BookingStatus()
    object Error : BookingStatus()
}
