package com.weldaza.standin

import java.time.LocalDate
import java.time.format.DateTimeParseException

/** Operations of the Book tab's legacy lists (classes, instructors, enrollments) and the recurring sign-up. */
internal fun StandInServer.legacyBookRoutes() {
    // The staff of the given types ("ClassInstructor": teaches a class of the schedule) at the location, from startDate.
    route("GET", "rest/staff") { call ->
        call.member
        try {
            call.query["startDate"]?.let(LocalDate::parse)
        } catch (e: DateTimeParseException) {
            throw Reply.badRequest("Invalid startDate")
        }
        val locationId = call.query["locationId"]?.toIntOrNull()
        val types = call.query["types"].orEmpty().split(',').filter { it.isNotBlank() }
        val staff = studio.staff.filter { person ->
            types.all { type ->
                when (type) {
                    "ClassInstructor" -> studio.schedule.any { it.staffId == person.id && (locationId == null || it.locationId == locationId) }
                    "AppointmentInstructor" -> studio.appointmentTypes.any { person.id in it.staffIds && (locationId == null || locationId in it.locationIds) }
                    else -> throw Reply.badRequest("Unknown staff type $type")
                }
            }
        }
        Reply.ok(mapOf("status" to "Success", "staffMembers" to staff.map {
            mapOf("id" to it.id, "name" to it.name, "firstName" to it.firstName, "lastName" to it.lastName, "bio" to it.bio, "imageUrl" to it.imageUrl)
        }))
    }
}
