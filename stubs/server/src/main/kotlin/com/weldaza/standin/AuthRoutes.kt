package com.weldaza.standin

/**
 * The identity service's account operations: whether an e-mail has an account, creating one (unverified until
 * the link of its verification e-mail is followed), sending that e-mail again, migrating a legacy account, the
 * signed-in member's identity, and signing out.
 */
internal fun StandInServer.authRoutes() {
    route("GET", "identity/user/users/exists") { call ->
        call.member
        val email = call.query["email"]?.trim().orEmpty()
        if (email.isEmpty()) throw Reply.badRequest("Missing email")
        Reply.ok(mapOf("exists" to (state.memberByEmail(email) != null || legacyAccount(email) != null)))
    }
    route("POST", "identity/user/users") { call ->
        call.member
        val request = call.json(AccountRequest::class.java)
        val email = request.username?.trim().orEmpty()
        validateAccount(email, request.password, request.firstName, request.lastName, request.country)
        if (state.memberByEmail(email) != null || legacyAccount(email) != null) {
            throw Reply.conflict("An account with this e-mail exists", "email_taken")
        }
        val member = state.addMember(email, request.password!!, request.firstName!!.trim(), request.lastName!!.trim(), request.country!!)
        Reply(201, mapOf("userId" to member.id))
    }
    route("POST", "identity/user/verification-emails") { call ->
        call.member
        val member = state.memberByEmail(call.json(EmailRequest::class.java).email.orEmpty())
            ?: throw Reply.notFound("No account with this e-mail")
        if (member.verified) throw Reply.conflict("This account is verified", "already_verified")
        member.newVerificationLink()
        Reply.ok(mapOf("sent" to true))
    }
    route("GET", "identity/user/verify/{code}") { call ->
        val link = "identity/user/verify/${call.param("code")}"
        val member = state.members.values.firstOrNull { it.verificationLink == link }
            ?: throw Reply.notFound("This link has expired")
        member.verified = true
        member.verificationLink = null
        Reply(200, null, "<html><body><p>${member.email} is verified. You can sign in to ${studio.site["name"].asString} now.</p></body></html>", "text/html")
    }
    route("POST", "identity/user/migrations") { call ->
        call.member
        val request = call.json(MigrationRequest::class.java)
        val email = request.email?.trim().orEmpty()
        validateAccount(email, request.password, request.firstName, request.lastName, request.countryId)
        val legacy = legacyAccount(email)?.takeIf { it.siteId == studio.siteId }
            ?: throw Reply.notFound("No account of this studio to migrate with this e-mail")
        if (state.memberByEmail(email) != null) throw Reply.conflict("An account with this e-mail exists", "email_taken")
        state.migratedLegacyAccounts += legacy.email.lowercase()
        val member = state.addMember(email, request.password!!, request.firstName!!.trim(), request.lastName!!.trim(), request.countryId!!)
        Reply(201, mapOf("userId" to member.id))
    }
    route("GET", "identity/user/me") { call ->
        val member = call.requireMember()
        Reply.ok(mapOf("userId" to member.id, "email" to member.email, "firstName" to member.firstName, "lastName" to member.lastName))
    }
    route("POST", "identity/connect/revocation") { call ->
        val form = call.form
        if (form["client_id"] != CLIENT_ID || form["client_secret"] != CLIENT_SECRET) {
            throw Reply(401, mapOf("error" to "invalid_client", "message" to "Unknown client"))
        }
        state.sessions.remove(form["token"].orEmpty())
        Reply.ok(mapOf("revoked" to true))
    }
}

private class AccountRequest(val username: String?, val password: String?, val firstName: String?, val lastName: String?, val country: String?)

private class MigrationRequest(val email: String?, val password: String?, val firstName: String?, val lastName: String?, val countryId: String?)

private class EmailRequest(val email: String?)

/** The legacy account with [email] that is not migrated yet. */
private fun StandInServer.legacyAccount(email: String): LegacyAccount? =
    studio.legacyAccounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
        ?.takeIf { it.email.lowercase() !in state.migratedLegacyAccounts }

/** Refuses (400, the fields at fault) an account whose e-mail, password rules, names or country do not hold. */
private fun StandInServer.validateAccount(email: String, password: String?, firstName: String?, lastName: String?, country: String?) {
    val errors = buildList {
        if (!EMAIL.matches(email)) add("email")
        if (password == null || password.length < 8 || password.none(Char::isUpperCase) || password.none(Char::isLowerCase) ||
            password.none(Char::isDigit)) add("password")
        if (firstName.isNullOrBlank()) add("firstName")
        if (lastName.isNullOrBlank()) add("lastName")
        if (studio.site["countries"].asJsonArray.none { it.asJsonObject["code"].asString == country }) add("country")
    }
    if (errors.isNotEmpty()) {
        throw Reply(400, mapOf("error" to "validation", "message" to "Invalid ${errors.joinToString()}", "fields" to errors))
    }
}

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
