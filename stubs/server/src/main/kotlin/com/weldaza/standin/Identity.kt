package com.weldaza.standin

/** The identity service: OAuth tokens for the app and for members. */
internal fun StandInServer.identityRoutes() {
    route("POST", "identity/connect/token") { call ->
        val form = call.form
        if (form["client_id"] != CLIENT_ID || form["client_secret"] != CLIENT_SECRET) {
            throw Reply(401, mapOf("error" to "invalid_client", "message" to "Unknown client"))
        }
        val memberId = when (form["grant_type"]) {
            "client_credentials" -> null
            "password" -> {
                val member = state.memberByEmail(form["username"].orEmpty())
                if (member == null || member.password != form["password"]) {
                    throw Reply(400, mapOf("error" to "invalid_grant", "message" to "Invalid username or password"))
                }
                if (!member.verified) throw Reply(400, mapOf("error" to "unverified", "message" to "Account not verified"))
                member.id
            }
            else -> throw Reply.badRequest("Unsupported grant type", "unsupported_grant_type")
        }
        Reply.ok(mapOf("access_token" to state.openSession(memberId), "token_type" to "Bearer", "expires_in" to 3600))
    }
}

internal const val CLIENT_ID = "branded-app-android"
internal const val CLIENT_SECRET = "branded-app-secret"
