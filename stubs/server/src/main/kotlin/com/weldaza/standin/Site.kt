package com.weldaza.standin

/** The studio's site on the REST API: its locations and their settings, and the app's start-up checks. */
internal fun StandInServer.siteRoutes() {
    val site = studio.site

    route("GET", "rest/app/version-status") { call ->
        val version = call.query["version"] ?: throw Reply.badRequest("Missing version")
        val app = site["app"].asJsonObject
        val status = when {
            compareVersions(version, app["minimumVersion"].asString) < 0 -> "OBSOLETE"
            compareVersions(version, app["recommendedVersion"].asString) < 0 -> "DEPRECATED"
            else -> "CURRENT"
        }
        Reply.ok(mapOf("status" to status))
    }
    route("GET", "rest/site") { call ->
        call.member
        Reply.ok(mapOf(
            "siteId" to studio.siteId,
            "ownerId" to studio.siteId,
            "name" to site["name"].asString,
            "active" to site["active"].asBoolean,
            "locations" to studio.locations.map { location ->
                mapOf("id" to location.id, "siteLocationId" to location.siteLocationId, "name" to location.name,
                    "studio" to site["name"].asString, "latitude" to location.latitude, "longitude" to location.longitude,
                    "region" to location.region)
            },
        ))
    }
    route("GET", "rest/locations") {
        Reply.ok(studio.locations.map { mapOf("id" to it.id, "name" to it.name, "latitude" to it.latitude, "longitude" to it.longitude) })
    }
    route("POST", "rest/push/devices") { call ->
        val device = call.json(Map::class.java)
        val gymId = device["gymId"]?.toString()?.toIntOrNull()
        if (gymId == null || studio.location(gymId) == null || device["token"]?.toString().isNullOrBlank()) {
            throw Reply.badRequest("A known location and a token are needed")
        }
        state.pushDevices[device["token"].toString()] = gymId
        Reply.ok(mapOf("registered" to true))
    }
    route("GET", "rest/locations/{id}/settings") { call ->
        call.member
        val location = call.param("id").toIntOrNull()?.let(studio::location)
            ?: throw Reply.notFound("No location ${call.params["id"]}")
        Reply.ok(mapOf(
            "siteId" to studio.siteId,
            "siteLocationId" to location.siteLocationId,
            "locale" to location.locale,
            "timezoneId" to location.timezoneId,
            "settings" to location.settings,
            "contact" to mapOf("siteId" to studio.siteId.toString(), "locationId" to location.siteLocationId.toString(), "title" to location.name),
        ))
    }
    for (name in listOf("requiredFields" to "required-fields", "genders" to "genders", "referralTypes" to "referral-types",
        "liabilityWaiver" to "liability-waiver", "globalSettings" to "global-settings")) {
        route("GET", "rest/site/${name.second}") { call ->
            call.member
            Reply.ok(site[name.first])
        }
    }
    route("GET", "rest/countries") { call ->
        call.member
        Reply.ok(site["countries"])
    }
    route("GET", "connect/me/status") { call ->
        val member = call.requireMember()
        Reply.ok(mapOf("userId" to member.id, "disabled" to member.disabled))
    }
}

/** Compares dotted version numbers ("1.10.0" > "1.9.2"). */
internal fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}
