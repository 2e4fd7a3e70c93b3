package com.weldaza.standin

/** Operations of the home area: family accounts, home modules, the member's visits and their actions. */
internal fun StandInServer.homeRoutes() {
    // The signed-in member and the dependents they may act for (book, buy, see visits).
    route("GET", "connect/me/related-users") { call ->
        val me = call.requireMember()
        Reply.ok(call.family(me).map { member ->
            mapOf("id" to member.id, "clientId" to member.clientId, "firstName" to member.firstName,
                "lastName" to member.lastName, "email" to member.email, "self" to (member === me))
        })
    }
}

/** The member and their dependents, the member first. */
internal fun Call.family(me: MemberState): List<MemberState> = listOf(me) + me.dependents.mapNotNull { state.members[it] }

/** Whom the request acts for: the signed-in member, or the dependent its `clientId` query names. */
internal fun Call.subscriber(): MemberState {
    val me = requireMember()
    val clientId = query["clientId"] ?: return me
    return family(me).firstOrNull { it.clientId == clientId }
        ?: throw Reply(403, mapOf("error" to "Forbidden", "message" to "Client $clientId is not in the member's family"))
}
