package com.weldaza.fma.feature.book

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassData
import java.time.ZoneId

/** What a booking-success sheet or dialog confirms: an appointment, a class, or the classes of a recurring sign-up. */
sealed class BookingResult {
    /** [selectedUser]: the family member it was booked for, named in the confirmation. */
    data class AppointmentBooking(val appointment: Appointment, val selectedUser: AccountInfo?) : BookingResult() {
        val clientName: String? get() = selectedUser?.takeIf { it.isFamilyMember }?.displayName
    }

    /** [clientName]: the family member the class was booked for (null: the member). */
    data class ClassBooking(val classBooking: model.ClassBooking, val clientName: String?) : BookingResult()

    /** The classes a recurring sign-up booked, their times shown in [zoneId]. */
    data class BookingSummaryRequest @JvmOverloads constructor(val details: List<ClassData>, val zoneId: ZoneId, val clientName: String? = null) : BookingResult()
}

/** A booking-success bottom sheet: [isCalendarHidden] without "add to calendar"; [isShareable] with "invite a friend". */
data class BookingSuccessSheet(val result: BookingResult, val isCalendarHidden: Boolean, val isShareable: Boolean)

/** The booking-success dialog's state: the result it shows while [visible]; [dismissOnly] without "add to calendar". */
class BookingSuccessDialog {
    var result: BookingResult? = null
        private set
    var dismissOnly: Boolean = false
        private set
    private val shown = mutableStateOf(false)
    val visible: State<Boolean> get() = shown

    fun showResult(result: BookingResult, dismissOnly: Boolean) {
        this.result = result
        this.dismissOnly = dismissOnly
        shown.value = true
    }

    fun hide() {
        shown.value = false
    }
}

typealias BookingSuccessDialogState = BookingSuccessDialog
