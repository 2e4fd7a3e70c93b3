/*
 * A booking request or answer for an appointment, with its times held as local date-times. Its
 * builder assembles the appointment to be paid for, field by field. The Date views convert with
 * the device's time zone on every read. It parcels itself through Java serialization, so every
 * field type must be Serializable.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/** A booked (or to be booked) appointment: session type, staff, location, time and notes, with the answer's messages. */
data class Appointment(
    val appointmentID: Int? = null,
    val sessionType: SessionType? = null,
    val staff: Staff? = null,
    val location: Location? = null,
    val localStartDateTime: LocalDateTime? = null,
    val localEndDateTime: LocalDateTime? = null,
    val notes: String? = null,
    val isConfirmed: Boolean = false,
    val action: String? = null,
    val messages: List<String> = emptyList(),
) : Parcelable, Serializable {

    /**
     * Recomputed on each read with the device's current zone, so the same local time gives
     * different instants on devices in different zones.
     */
    val startDateTime: Date? get() = localStartDateTime?.toDate()
    val endDateTime: Date? get() = localEndDateTime?.toDate()

    /**
     * A null action is neither Failed nor None, and case is ignored, so FAILED also counts.
     */
    fun isActionFailed(): Boolean = action.equals("Failed", ignoreCase = true)
    fun isActionNone(): Boolean = action.equals("None", ignoreCase = true)

    private fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())

    override fun describeContents(): Int = 0
    /**
     * The whole object goes through Java serialization, so SessionType, Staff and Location must be
     * Serializable, or writing fails at run time.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /** Builds the appointment a payment is needed for. */
    class Builder {
        // Each setter replaces this with a copy. build hands out the current value, so later
        // setters do not change an appointment already built.
        private var appointment = Appointment()

        fun setSessionType(sessionType: SessionType?) = apply { appointment = appointment.copy(sessionType = sessionType) }
        fun setStaff(staff: Staff?) = apply { appointment = appointment.copy(staff = staff) }
        fun setLocation(location: Location?) = apply { appointment = appointment.copy(location = location) }
        fun setNotes(notes: String?) = apply { appointment = appointment.copy(notes = notes) }

        /** Start as the API writes it ("yyyy-MM-dd'T'HH:mm:ss"); the end follows from the session type's length. */
        fun setStartDateTimeString(start: String) = apply {
            // Only the first 19 characters are parsed, so a trailing fraction or offset is
            // ignored; a shorter string throws DateTimeParseException.
            val time = LocalDateTime.parse(start.take(19), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            // Set the session type first: with none the length is 0 and the end equals the start,
            // and with 60 the end is an hour later. The end is not updated if the session type
            // changes afterwards.
            val minutes = (appointment.sessionType?.defaultTimeLength ?: 0).toLong()
            appointment = appointment.copy(localStartDateTime = time, localEndDateTime = time.plusMinutes(minutes))
        }

        fun build(): Appointment = appointment
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field that Parcel can find from Java.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Appointment> {
            override fun createFromParcel(source: Parcel): Appointment = source.readSerializable() as Appointment
            override fun newArray(size: Int): Array<Appointment?> = arrayOfNulls(size)
        }
    }
}
