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
                val username = form["username"].orEmpty()
                val member = state.memberByEmail(username)
                if (member == null) refuseLegacyAccount(username, form["password"].orEmpty())
                if (member == null || member.password != form["password"]) {
                    throw Reply(400, mapOf("error" to "invalid_grant", "message" to "Invalid username or password"))
                }
                if (member.disabled) throw Reply(400, mapOf("error" to "account_locked", "message" to "Account locked"))
                if (!member.verified) throw Reply(400, mapOf("error" to "unverified", "message" to "Account not verified"))
                member.id
            }
            else -> throw Reply.badRequest("Unsupported grant type", "unsupported_grant_type")
        }
        Reply.ok(mapOf("access_token" to state.openSession(memberId), "token_type" to "Bearer", "expires_in" to 3600))
    }
}

/**
 * A sign-in with the e-mail and password of a legacy account not migrated yet is answered with the migration it
 * needs: one of this studio's accounts can be migrated in the app, another studio's only by creating an account.
 */
private fun StandInServer.refuseLegacyAccount(email: String, password: String) {
    val legacy = studio.legacyAccounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    if (legacy == null || legacy.password != password || legacy.email.lowercase() in state.migratedLegacyAccounts) return
    if (legacy.siteId != studio.siteId) {
        throw Reply(400, mapOf("error" to "manual_migration_required", "message" to "Create a new account"))
    }
    throw Reply(400, mapOf("error" to "migration_required", "message" to "Account must be migrated",
        "siteId" to legacy.siteId))
}

internal const val CLIENT_ID = "branded-app-android"
internal const val CLIENT_SECRET = "branded-app-secret"
