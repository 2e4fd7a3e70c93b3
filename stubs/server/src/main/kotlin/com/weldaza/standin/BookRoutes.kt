package com.weldaza.standin

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Operations of the book area. */
internal fun StandInServer.bookRoutes() {
    val visits = state.visits
    route("GET", "rest/classes") { call ->
        val member = call.member
        val start = call.query["start"]?.let(LocalDate::parse) ?: throw Reply.badRequest("Missing start")
        val end = call.query["end"]?.let(LocalDate::parse) ?: start
        if (end.isBefore(start) || end.isAfter(start.plusDays(31))) throw Reply.badRequest("Invalid date range")
        val locationId = call.query["locationId"]?.toIntOrNull()
        val programIds = call.query["programIds"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
        val classes = classInstances(start, end)
            .filter { locationId == null || it.entry.locationId == locationId }
            .filter { programIds.isEmpty() || it.description.programId in programIds }
            .map { it.toJson(state, member?.clientId) }
        Reply.ok(classes)
    }
    // One class with where the member (or the family member `clientId` names) stands: booked visit, waitlist place, pass.
    route("GET", "rest/classes/{id}") { call ->
        val instance = call.param("id").toLongOrNull()?.let(visits::instance) ?: throw Reply.notFound("No class ${call.param("id")}")
        val client = call.member?.let { call.subscriber() }
        Reply.ok(instance.detailJson(state, client))
    }
    // Books the member into the class (a pass of its program is used), or onto its waitlist when it is full.
    route("POST", "connect/me/classes/{id}/book") { call ->
        val client = call.subscriber()
        val instance = call.param("id").toLongOrNull()?.let(visits::instance) ?: throw Reply.notFound("No class ${call.param("id")}")
        if (!instance.start.isAfter(visits.now())) throw Reply.conflict("The class has started", "OutsideBookingWindow")
        val pass = client.passFor(studio, instance) ?: throw Reply(402, mapOf("error" to "PaymentRequired", "message" to "No pass for ${instance.description.name}"))
        val visit = visits.book(client.clientId, instance)
        if (visit.status == VisitStatus.BOOKED && pass.remaining > 0) pass.remaining--
        Reply.ok(instance.detailJson(state, client))
    }
    route("GET", "rest/appointment-types") { call ->
        call.member
        val locationId = call.query["locationId"]?.toIntOrNull()
        val program = studio.programs.firstOrNull { it.type == "APPOINTMENT" }?.name
        Reply.ok(studio.appointmentTypes.filter { locationId == null || locationId in it.locationIds }.map { type ->
            val staff = type.staffIds.mapNotNull { id -> studio.staff.firstOrNull { it.id == id }?.name }
            mapOf("id" to type.id, "name" to type.name, "programName" to program, "defaultTimeLength" to type.durationMinutes,
                "description" to "${type.durationMinutes} min with ${staff.joinToString(", ")}")
        })
    }
    // How long a session of an appointment type lasts with one of the staff members who give it.
    route("GET", "rest/session-length") { call ->
        call.member
        val type = studio.appointmentTypes.firstOrNull { it.id.toString() == call.query["sessionTypeId"] }
            ?: throw Reply.notFound("No appointment type ${call.query["sessionTypeId"]}")
        if (call.query["staffId"]?.toIntOrNull()?.let { it in type.staffIds } == false) throw Reply.notFound("${type.name} is not given by staff ${call.query["staffId"]}")
        Reply.ok(mapOf("minutes" to type.durationMinutes))
    }
    // An appointment visit of the member, or of the family member `userId` names, as the Connect API answers it.
    route("GET", "connect/me/appointments/{id}") { call ->
        val me = call.requireMember()
        if (call.query["siteId"]?.let { it != studio.siteId.toString() } == true) throw Reply.notFound("No site ${call.query["siteId"]}")
        val client = call.query["userId"]?.let { id -> call.family(me).firstOrNull { it.id == id } ?: throw Reply(403, mapOf("error" to "Forbidden", "message" to "User $id is not in the member's family")) } ?: me
        val visit = call.param("id").toLongOrNull()?.let(visits::visit)?.takeIf { it.clientId == client.clientId && it.appointmentTypeId != null }
            ?: throw Reply.notFound("No appointment ${call.param("id")}")
        Reply.ok(appointmentJson(visit))
    }
    // Books an appointment for the member (or the dependent `clientId` names): a type given at the location by the staff
    // member, starting in the future while the staff member is free; a paid type uses a pass of the appointment program.
    route("POST", "connect/me/appointments") { call ->
        val client = call.subscriber()
        val body = call.json(Map::class.java) ?: throw Reply.badRequest("Missing booking")
        fun field(name: String) = body[name]?.toString()?.takeIf { it.isNotBlank() } ?: throw Reply.badRequest("Missing $name")
        val type = studio.appointmentTypes.firstOrNull { it.id.toString() == field("sessionTypeId") } ?: throw Reply.notFound("No appointment type ${field("sessionTypeId")}")
        val staffId = field("staffId").toIntOrNull()?.takeIf { it in type.staffIds } ?: throw Reply.badRequest("${type.name} is not given by staff ${field("staffId")}")
        val location = field("locationId").toIntOrNull()?.takeIf { it in type.locationIds }?.let(studio::location)
            ?: throw Reply.badRequest("${type.name} is not given at location ${field("locationId")}")
        val start = runCatching { LocalDateTime.parse(field("startDateTime")).atZone(ZoneId.of(location.timezoneId)) }.getOrNull() ?: throw Reply.badRequest("Invalid startDateTime")
        val end = start.plusMinutes(type.durationMinutes.toLong())
        if (!start.isAfter(visits.now())) throw Reply.conflict("The time has passed", "InvalidTime")
        if (visits.all.any { it.isActive && it.appointmentTypeId != null && it.staffId == staffId && it.start.isBefore(end) && start.isBefore(it.end) }) {
            throw Reply.conflict("The staff member is not free then", "InvalidTime")
        }
        val program = studio.programs.firstOrNull { it.type == "APPOINTMENT" }?.id
        val pass = if (type.price == 0.0) null else client.passes.firstOrNull { pass ->
            val service = studio.services.firstOrNull { it.id == pass.serviceId } ?: return@firstOrNull false
            program in service.programIds && (service.count == 0 || pass.remaining > 0) &&
                !pass.activeDate.plusDays(service.expiresInDays.toLong()).isBefore(start.toLocalDate())
        } ?: throw Reply(402, mapOf("error" to "PaymentRequired", "message" to "No pass for ${type.name}"))
        val visit = visits.bookAppointment(client.clientId, type, location.id, staffId, start)
        visit.notes = body["notes"]?.toString()
        if (pass != null && pass.remaining > 0) pass.remaining--
        Reply.ok(appointmentJson(visit))
    }
    route("GET", "rest/staff/{id}") { call ->
        call.member
        if (call.query["siteId"] != null && call.query["siteId"] != studio.siteId.toString()) throw Reply.notFound("No site ${call.query["siteId"]}")
        val staff = studio.staff.firstOrNull { it.id.toString() == call.param("id") } ?: throw Reply.notFound("No staff ${call.param("id")}")
        Reply.ok(mapOf("id" to staff.id, "firstName" to staff.firstName, "lastName" to staff.lastName, "imageUrl" to staff.imageUrl, "bio" to staff.bio))
    }
}

/** An appointment visit in the Connect API's shape; unconfirmed while the site takes appointments by request only. */
internal fun StandInServer.appointmentJson(visit: Visit): Map<String, Any?> {
    val location = studio.location(visit.locationId)!!
    val now = state.visits.now()
    return mapOf(
        "AppointmentTypeID" to visit.appointmentTypeId, "Notes" to visit.notes, "VisitId" to visit.id, "StaffId" to visit.staffId,
        "LocationId" to location.id, "LocationName" to location.name, "TimeZoneId" to location.timezoneId, "Name" to visit.name,
        "StartDateTime" to visit.start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        "EndDateTime" to visit.end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), "Status" to visit.status.name,
        "LateCancel" to (visit.start.isAfter(now) && state.visits.isLateCancel(visit)),
        "Confirmed" to !studio.site["siteSettings"].asJsonObject["appointmentsByRequestOnly"].asBoolean,
    )
}

/** A class of the weekly schedule on one day. */
internal class ClassInstance(val id: Long, val date: LocalDate, val entry: ScheduleEntry, val description: ClassDescription,
                             val location: Location, val staff: Staff?) {
    val zone: ZoneId get() = ZoneId.of(location.timezoneId)
    val start get() = date.atTime(LocalTime.parse(entry.time)).atZone(zone)
    val end get() = start.plusMinutes(description.durationMinutes.toLong())

    fun toJson(state: State, memberId: String?): Map<String, Any?> {
        val roster = state.rosters[id].orEmpty()
        val waitlist = state.waitlists[id].orEmpty()
        return mapOf(
            "id" to id, "siteId" to state.studio.siteId, "locationId" to location.id, "locationName" to location.name,
            "name" to description.name, "description" to description.description, "programId" to description.programId,
            "classDescriptionId" to description.id,
            "start" to start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), "end" to end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            "timezoneId" to location.timezoneId, "room" to entry.room, "livestream" to entry.livestream,
            "staff" to staff?.let { mapOf("id" to it.id, "firstName" to it.firstName, "lastName" to it.lastName, "imageUrl" to it.imageUrl, "bio" to it.bio) },
            "capacity" to entry.capacity, "booked" to roster.size, "waitlisted" to waitlist.size,
            "memberBooked" to (memberId != null && memberId in roster),
            "waitlistPosition" to (memberId?.let { waitlist.indexOf(it) + 1 } ?: 0),
        )
    }
}

/** The member's pass that pays for [instance]: of its program, not expired, with classes left (or unlimited). */
internal fun MemberState.passFor(studio: Studio, instance: ClassInstance): MemberPass? = passes.firstOrNull { pass ->
    val service = studio.services.firstOrNull { it.id == pass.serviceId } ?: return@firstOrNull false
    instance.description.programId in service.programIds && (service.count == 0 || pass.remaining > 0) &&
        !pass.activeDate.plusDays(service.expiresInDays.toLong()).isBefore(instance.date)
}

/** The class as its detail shows it to [client] (null: nobody signed in). */
internal fun ClassInstance.detailJson(state: State, client: MemberState?): Map<String, Any?> {
    val visit = client?.let { c -> state.visits.all.firstOrNull { it.clientId == c.clientId && it.classId == id && it.isActive } }
    return toJson(state, client?.clientId) + mapOf(
        "visitId" to visit?.id, "checkedIn" to (visit?.status == VisitStatus.CHECKED_IN),
        "hasPass" to (client?.passFor(state.studio, this) != null),
    )
}

private val dayFormat = DateTimeFormatter.BASIC_ISO_DATE

/** The schedule's classes from [from] to [to] (inclusive), in start order; an instance id is yyyyMMdd + the entry's index. */
internal fun StandInServer.classInstances(from: LocalDate, to: LocalDate): List<ClassInstance> =
    generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.flatMap { date ->
        studio.schedule.withIndex().filter { (_, entry) -> date.dayOfWeek.name in entry.days }.mapNotNull { (index, entry) ->
            val description = studio.classDescriptions.firstOrNull { it.id == entry.classDescriptionId } ?: return@mapNotNull null
            val location = studio.location(entry.locationId) ?: return@mapNotNull null
            ClassInstance("${date.format(dayFormat)}${"%02d".format(index)}".toLong(), date, entry, description, location,
                studio.staff.firstOrNull { it.id == entry.staffId })
        }
    }.sortedBy { it.start.toInstant() }.toList()
