package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the studio turned on or off for its app. */
data class GymSettings(
    val disableReviewsTab: Boolean = false,
    val disableGpsSignIn: Boolean = false,
    @SerializedName("whatsHotEnabled") val isWhatsHotEnabled: Boolean = false,
    @SerializedName("messengerAiEnabled") val isMessengerAiEnabled: Boolean = false,
    val messengerAiUrl: String = "",
    /** Whether members can book appointments online at this location. */
    @SerializedName("appointmentBookingEnabled") val isEnabled: Boolean = true,
    /** Whether the contact screen leaves the map out. */
    val hideMap: Boolean? = null,
    /** Minutes before a booked class at which the check-in reminder comes. */
    val selfCheckInAlarmMin: Int? = null,
) : Serializable
