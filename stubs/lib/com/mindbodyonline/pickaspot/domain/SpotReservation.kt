/* Stand-in for the maker's unpublished Pick-a-Spot SDK: the domain of spot reservations. */
package com.mindbodyonline.pickaspot.domain

/** The business (studio site) a class belongs to. */
data class BusinessId(val value: String)

/** When a class starts (ISO date-time). */
data class ClassDateTime(val value: String)

/** A class as Pick-a-Spot finds its room layout: its business and start. */
data class ClassLocation(val businessId: BusinessId, val classDateTime: ClassDateTime)

/** The caller's key for one looked-up class. */
data class LocationKey(val value: String)

/** The spot a client reserved in a class. */
data class SpotReservation(
    val reservationId: String,
    val spotNumber: String,
    val groupName: String?,
    val iconUrl: String?,
    val status: Status,
) {
    enum class Status { CONFIRMED, PENDING, CANCELLED }
}
