package com.weldaza.standin

import java.time.OffsetDateTime

/** Minutes before a visit's start from which the member may check in. */
internal const val CHECK_IN_OPENS_MINUTES = 60L

/** Operations of the common area: quick check-in from a notification. */
internal fun StandInServer.commonRoutes() {
    route("POST", "rest/visits/{id}/check-in") { call ->
        val member = call.requireMember()
        val visit = call.param("id").toLongOrNull()?.let { member.visits[it] }
            ?: throw Reply.notFound("No visit ${call.params["id"]} for this member")
        val start = OffsetDateTime.parse(visit.startDateTime)
        val now = OffsetDateTime.now(start.offset)
        val open = !now.isBefore(start.minusMinutes(CHECK_IN_OPENS_MINUTES)) &&
            now.isBefore(start.plusMinutes(visit.durationMinutes.toLong()))
        if (open) visit.signedIn = true
        Reply.ok(mapOf(
            "status" to if (open) "Success" else "CheckInWindowClosed",
            "visits" to listOf(mapOf("id" to visit.id, "name" to visit.name, "startDateTime" to visit.startDateTime,
                "signedIn" to visit.signedIn)),
        ))
    }
}
