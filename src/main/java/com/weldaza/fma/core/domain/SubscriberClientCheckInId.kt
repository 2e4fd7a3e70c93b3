package com.weldaza.fma.core.domain

/** The id a client checks in with at the studio (what their member card's barcode holds). */
data class SubscriberClientCheckInId(val value: String)
