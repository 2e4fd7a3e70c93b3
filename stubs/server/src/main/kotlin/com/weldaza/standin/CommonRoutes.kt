/*
 * Checks in the member's own visit; an OutsideSignInWindow refusal becomes status
 * CheckInWindowClosed, while other refusals propagate.
 */
package com.weldaza.standin

/** Operations of the common area: quick check-in from a notification. */
internal fun StandInServer.commonRoutes() {
    route("POST", "rest/visits/{id}/check-in") { call ->
        val member = call.requireMember()
        val visit = call.param("id").toLongOrNull()?.let(state.visits::visit)?.takeIf { it.clientId == member.clientId }
            ?: throw Reply.notFound("No visit ${call.params["id"]} for this member")
        val open = try {
            state.visits.checkIn(visit)
            true
        } catch (refused: Reply) {
            if ((refused.body as? Map<*, *>)?.get("error") != "OutsideSignInWindow") throw refused
            false
        }
        Reply.ok(mapOf(
            "status" to if (open) "Success" else "CheckInWindowClosed",
            "visits" to listOf(mapOf("id" to visit.id, "name" to visit.name, "startDateTime" to visit.start.toOffsetDateTime().toString(),
                "signedIn" to (visit.status == VisitStatus.CHECKED_IN))),
        ))
    }
}
