/* Stand-in for the maker's unpublished domain model: a class (or enrollment) instance as the legacy schedule lists it. */
package com.mindbodyonline.domain

import com.weldaza.fma.core.data.remote.model.Status
import java.io.Serializable
import java.time.ZonedDateTime
import java.util.Date

open class ClassTypeObject(
    var id: Int = 0,
    val classTypeId: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val startDateTime: ZonedDateTime? = null,
    val endDateTime: ZonedDateTime? = null,
    val location: Location? = null,
    val staff: Staff? = null,
    val substitute: Boolean = false,
    val isCancelled: Boolean = false,
    var numberRegistered: Int = 0,
    val capacity: Int = 0,
    val isWaitlistable: Boolean = false,
    val isClassTimeTBD: Boolean = false,
    val room: Room? = null,
    val contentFormats: Array<String> = arrayOf("InPerson"),
    val originalBookabilityStatusId: Int = 0,
) : Serializable {
    var visits: Array<Visit>? = null
    var status: Status? = null

    val startDate: Date? get() = startDateTime?.let { Date.from(it.toInstant()) }
    val endDate: Date? get() = endDateTime?.let { Date.from(it.toInstant()) }
    /** Start of the class (date and time of day). */
    val startTime: Date? get() = startDate

    /** Booked when the member has a visit for it. */
    val isBooked: Boolean get() = !visits.isNullOrEmpty()

    class Room(val name: String?) : Serializable
}
