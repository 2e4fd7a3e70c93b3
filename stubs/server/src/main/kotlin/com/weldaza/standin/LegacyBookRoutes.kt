package com.weldaza.standin

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.TemporalAdjusters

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
    // The location's enrollments (workshops, series): each runs its weeks from the current week, on its days.
    route("GET", "rest/enrollments") { call ->
        call.member
        val locationId = call.query["locationId"]?.toIntOrNull()
        Reply.ok(enrollments().filter { locationId == null || it.entry.locationId == locationId }.map { it.toJson() })
    }
    // Enrolls the member (or the dependent `clientId` names) into every session still to come, each paid by a pass of
    // the enrollment's program; without enough passes nothing is booked.
    route("POST", "connect/me/enrollments/{id}/book") { call ->
        val client = call.subscriber()
        val enrollment = enrollments().firstOrNull { it.id.toString() == call.param("id") } ?: throw Reply.notFound("No enrollment ${call.param("id")}")
        val sessions = enrollment.sessions().filter { it.start.isAfter(state.visits.now()) }
        if (sessions.isEmpty()) throw Reply.conflict("The enrollment has ended", "OutsideBookingWindow")
        if (state.visits.all.any { it.clientId == client.clientId && it.isActive && sessions.any { s -> s.id == it.classId } }) {
            throw Reply.conflict("Already enrolled", "AlreadyBooked")
        }
        val paying = mutableListOf<MemberPass>()
        for (session in sessions) {
            paying += client.passes.firstOrNull { pass ->
                fits(pass, session) && (passCount(pass) == 0 || pass.remaining > paying.count { it === pass })
            } ?: throw Reply(402, mapOf("error" to "PaymentRequired", "message" to "No pass for ${enrollment.description.name}"))
        }
        sessions.forEach { state.visits.book(client.clientId, it) }
        paying.filter { passCount(it) != 0 }.forEach { it.remaining-- }
        Reply.ok(enrollment.toJson())
    }
}

private fun StandInServer.passCount(pass: MemberPass): Int = studio.services.firstOrNull { it.id == pass.serviceId }?.count ?: 1

/** Whether [pass] pays for [session]: of its program, not expired by then. */
private fun StandInServer.fits(pass: MemberPass, session: ClassInstance): Boolean {
    val service = studio.services.firstOrNull { it.id == pass.serviceId } ?: return false
    return session.description.programId in service.programIds && !pass.activeDate.plusDays(service.expiresInDays.toLong()).isBefore(session.date)
}

/** An enrollment: a schedule entry given for its weeks from the Monday of the current week. */
internal class Enrollment(val id: Int, val entry: ScheduleEntry, val description: ClassDescription, val location: Location,
                          val staff: Staff?, val start: LocalDate, val server: StandInServer) {
    val end: LocalDate get() = start.plusWeeks(entry.weeks.toLong()).minusDays(1)

    fun sessions(): List<ClassInstance> = server.state.visits.classes(start, end, location.id).filter { it.entry === entry }

    fun toJson(): Map<String, Any?> {
        val time = java.time.LocalTime.parse(entry.time)
        val first = start.atTime(time).atZone(java.time.ZoneId.of(location.timezoneId))
        val upcoming = sessions().filter { it.start.isAfter(server.state.visits.now()) }
        return mapOf(
            "id" to id, "classDescription" to mapOf("id" to description.id, "name" to description.name, "description" to description.description),
            "location" to mapOf("id" to location.id, "name" to location.name, "address" to location.address),
            "staff" to staff?.let { mapOf("id" to it.id, "firstName" to it.firstName, "lastName" to it.lastName, "bio" to it.bio, "imageUrl" to it.imageUrl) },
            "startDate" to start.toString(), "endDate" to end.toString(), "startTime" to first.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            "endTime" to first.plusMinutes(description.durationMinutes.toLong()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            "timezoneId" to location.timezoneId, "days" to entry.days,
            "isAvailable" to upcoming.any { server.state.rosters[it.id].orEmpty().size < entry.capacity },
        )
    }
}

internal fun StandInServer.enrollments(): List<Enrollment> {
    val monday = state.visits.now().toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    return studio.schedule.withIndex().filter { it.value.enrollment }.mapNotNull { (index, entry) ->
        val description = studio.classDescriptions.firstOrNull { it.id == entry.classDescriptionId } ?: return@mapNotNull null
        val location = studio.location(entry.locationId) ?: return@mapNotNull null
        Enrollment(index, entry, description, location, studio.staff.firstOrNull { it.id == entry.staffId }, monday, this)
    }
}
