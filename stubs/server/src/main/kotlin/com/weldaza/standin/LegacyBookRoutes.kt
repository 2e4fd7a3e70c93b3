package com.weldaza.standin

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale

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
    // The weekly schedule a class of the class type (its description) belongs to: the entry giving the class at `start`.
    route("GET", "rest/class-types/{id}/schedule") { call ->
        call.member
        val start = call.query["start"]?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: throw Reply.badRequest("Invalid start")
        val day = start.atZone(ZoneOffset.UTC).toLocalDate()
        val instance = state.visits.classes(day.minusDays(1), day.plusDays(1))
            .firstOrNull { it.description.id.toString() == call.param("id") && it.start.toInstant() == start }
            ?: throw Reply.notFound("No class of type ${call.param("id")} at $start")
        Reply.ok(mapOf("status" to "Success", "classSchedule" to mapOf(
            "id" to (instance.id % 100).toInt(), "classDescription" to instance.description.legacyJson(),
            "location" to mapOf("id" to instance.location.id, "name" to instance.location.name, "address" to instance.location.address),
            "startTime" to instance.start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            "endTime" to instance.end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), "timezoneId" to instance.location.timezoneId,
            "daysOfWeekString" to instance.entry.days.associate { DayOfWeek.valueOf(it).getDisplayName(TextStyle.SHORT, Locale.US) to true },
            "isAvailable" to true,
        )))
    }
    // The classes of a class type from startDate to endDate (days, inclusive; none when the end is before the start),
    // enrollments left out when hideWorkshops (no class of the data is cancelled).
    route("GET", "rest/class-types/{id}/classes") { call ->
        call.member
        fun day(name: String) = call.query[name]?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: throw Reply.badRequest("Invalid $name")
        val classes = state.visits.classes(day("startDate"), day("endDate")).filter {
            it.description.id.toString() == call.param("id") && !(it.entry.enrollment && call.query["hideWorkshops"] == "true")
        }
        Reply.ok(mapOf("status" to "Success", "classes" to classes.map { it.legacyJson() }))
    }
    // Books the member (or the dependent `clientId` names) into each class, each paid by a pass of its program; a class
    // that cannot be booked (unknown, started, full, already booked, no pass) carries its message and nothing of it is
    // booked, and the answer's status is then FailedAction.
    route("POST", "rest/class-bookings") { call ->
        val client = call.subscriber()
        val ids = call.json(ClassBookingBody::class.java)?.classIds ?: throw Reply.badRequest("Missing classIds")
        val visits = state.visits
        val classes = ids.map { id ->
            val instance = visits.instance(id) ?: return@map mapOf("id" to id, "messages" to listOf("Class $id does not exist."))
            val pass = client.passFor(studio, instance)
            val message = when {
                !instance.start.isAfter(visits.now()) -> "Client is outside scheduling window."
                visits.all.any { it.clientId == client.clientId && it.classId == id && it.isActive } ->
                    "Client is already booked at this time\n${instance.description.name}"
                state.rosters[id].orEmpty().size >= instance.entry.capacity -> "The class is full."
                pass == null -> "ClientID ${client.clientId} has no available payments for ClassID $id"
                else -> null.also { visits.book(client.clientId, instance); if (pass.remaining > 0) pass.remaining-- }
            }
            instance.legacyJson() + mapOf("messages" to listOfNotNull(message))
        }
        Reply.ok(mapOf("status" to if (classes.all { (it["messages"] as List<*>).isEmpty() }) "Success" else "FailedAction", "classes" to classes))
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

private class ClassBookingBody(val classIds: List<Long>?, val sendEmail: Boolean)

private fun ClassDescription.legacyJson() = mapOf("id" to id, "name" to name, "description" to description)

/** A class as the legacy class requests read it (ClassData): its schedule entry is its classScheduleId. */
private fun ClassInstance.legacyJson(): Map<String, Any?> = mapOf(
    "id" to id, "classScheduleId" to (id % 100).toInt(), "classDescription" to description.legacyJson(),
    "startDateTime" to start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), "endDateTime" to end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
    "location" to mapOf("id" to location.id, "name" to location.name, "address" to location.address), "clients" to emptyList<Any>(),
)
