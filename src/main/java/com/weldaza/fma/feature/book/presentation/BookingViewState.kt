package com.weldaza.fma.feature.book.presentation

/** What the class screens show of a booking, and what sharing it tells. */
data class BookingViewState(
    val className: String,
    val locationName: String?,
    val formattedDate: String,
    val formattedTime: String,
    val isBooked: Boolean,
    val deepLink: String? = null,
)
