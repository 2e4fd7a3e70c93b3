package com.weldaza.standin

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Operations of the appointments area. */
internal fun StandInServer.appointmentRoutes() {
    val visits = state.visits
    // The start times of an appointment type from `start` to `end` (instants): within the site's appointment hours, in the
    // future, every half hour at which one of the type's staff members is free for the session's length. Open to callers
    // without a token: the legacy client asks before anyone signs in.
    route("GET", "rest/appointment-types/{id}/session-times") { call ->
        val type = studio.appointmentTypes.firstOrNull { it.id.toString() == call.param("id") } ?: throw Reply.notFound("No appointment type ${call.param("id")}")
        val zone = ZoneId.of(studio.location(type.locationIds.first())!!.timezoneId)
        val from = call.query["start"]?.let(Instant::parse)?.atZone(zone) ?: throw Reply.badRequest("Missing start")
        val to = call.query["end"]?.let(Instant::parse)?.atZone(zone) ?: throw Reply.badRequest("Missing end")
        val times = generateSequence(from.withMinute(if (from.minute == 0) 0 else 30).withSecond(0).withNano(0).let { if (it.isBefore(from)) it.plusMinutes(30) else it }) { it.plusMinutes(30) }
            .takeWhile { !it.isAfter(to) }
            .filter { it.isAfter(visits.now()) && withinHours(it, type) && type.staffIds.any { staff -> isFree(staff, it, type) } }
            .map { it.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME) }.toList()
        Reply.ok(mapOf("status" to "Success", "times" to times))
    }
    // The openings of an appointment type on `date` at the locations `locationIds` names (all of the type's when none): one a
    // staff member who gives it, over the site's appointment hours still to come, with the latest start a session fits.
    route("GET", "rest/appointment-types/{id}/bookable-items") { call ->
        call.member
        val type = studio.appointmentTypes.firstOrNull { it.id.toString() == call.param("id") } ?: throw Reply.notFound("No appointment type ${call.param("id")}")
        val date = call.query["date"]?.let(LocalDate::parse) ?: throw Reply.badRequest("Missing date")
        val wanted = call.query["locationIds"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
        val hours = studio.site["appointmentHours"].asJsonObject
        val items = type.locationIds.filter { wanted.isEmpty() || it in wanted }.mapNotNull(studio::location).flatMap { location ->
            val zone = ZoneId.of(location.timezoneId)
            val start = date.atTime(LocalTime.parse(hours["start"].asString)).atZone(zone)
            val end = date.atTime(LocalTime.parse(hours["end"].asString)).atZone(zone)
            val bookableEnd = end.minusMinutes(type.durationMinutes.toLong())
            if (!bookableEnd.isAfter(visits.now())) emptyList() else type.staffIds.mapNotNull { id -> studio.staff.firstOrNull { it.id == id } }.map { staff ->
                mapOf("staff" to mapOf("id" to staff.id, "firstName" to staff.firstName, "lastName" to staff.lastName, "imageUrl" to staff.imageUrl, "bio" to staff.bio),
                    "locationId" to location.id, "locationName" to location.name, "timezoneId" to location.timezoneId,
                    "start" to start.toLocalDateTime().toString(), "end" to end.toLocalDateTime().toString(),
                    "bookableEnd" to bookableEnd.toLocalDateTime().toString())
            }
        }
        Reply.ok(items)
    }
    // Cancels the member's (or their dependent's) appointment; inside the late-cancel window only when `lateCancel` says so.
    route("POST", "rest/appointments/{id}/cancel") { call ->
        val visit = call.visit().takeIf { it.appointmentTypeId != null } ?: throw Reply.notFound("No appointment ${call.param("id")}")
        val late = call.json(Map::class.java)?.get("lateCancel") == true
        val messages = if (!late && visit.status == VisitStatus.BOOKED && visits.isLateCancel(visit)) {
            listOf("${visit.name} Appointment is outside of cancelation window.")
        } else {
            visits.cancel(visit); emptyList()
        }
        Reply.ok(mapOf("status" to "Success", "appointment" to mapOf(
            "appointmentID" to visit.id, "sessionType" to mapOf("id" to visit.appointmentTypeId, "name" to visit.name),
            "action" to if (messages.isEmpty()) "Updated" else "Failed", "messages" to messages)))
    }
}

/** Whether a session of [type] starting at [start] fits in the site's appointment hours. */
internal fun StandInServer.withinHours(start: ZonedDateTime, type: AppointmentType): Boolean {
    val hours = studio.site["appointmentHours"].asJsonObject
    val end = start.toLocalTime().plusMinutes(type.durationMinutes.toLong())
    return !start.toLocalTime().isBefore(LocalTime.parse(hours["start"].asString)) && !end.isAfter(LocalTime.parse(hours["end"].asString)) &&
        end.isAfter(start.toLocalTime())
}

/** Whether [staffId] has no appointment overlapping a session of [type] at [start]. */
internal fun StandInServer.isFree(staffId: Int, start: ZonedDateTime, type: AppointmentType): Boolean {
    val end = start.plusMinutes(type.durationMinutes.toLong())
    return state.visits.all.none { it.isActive && it.appointmentTypeId != null && it.staffId == staffId && it.start.isBefore(end) && start.isBefore(it.end) }
}
