package com.weldaza.standin

import java.time.Duration
import java.time.format.DateTimeFormatter

/** Operations of the home area: family accounts, home modules, promotions, the member's visits and their actions. */
internal fun StandInServer.homeRoutes() {
    val visits = state.visits

    // The signed-in member and the dependents they may act for (book, buy, see visits).
    route("GET", "connect/me/related-users") { call ->
        val me = call.requireMember()
        Reply.ok(call.family(me).map { member ->
            mapOf("id" to member.id, "clientId" to member.clientId, "firstName" to member.firstName,
                "lastName" to member.lastName, "email" to member.email, "self" to (member === me))
        })
    }

    // The Home tab's modules for a location: its message, the member's next, upcoming and last visits, new videos.
    route("GET", "connect/me/home") { call ->
        val location = call.query["locationId"]?.toIntOrNull()?.let(studio::location)
            ?: throw Reply.badRequest("Missing or unknown locationId")
        val modules = mutableListOf<Map<String, Any?>>()
        location.settings["customHomeMessage"]?.asString?.takeIf { it.isNotBlank() }?.let { message ->
            modules += mapOf("type" to "CUSTOM_MESSAGE", "id" to "custom-message", "message" to message)
        }
        if (call.member != null) {
            val subscriber = call.subscriber()
            val now = visits.now()
            val mine = visits.of(subscriber.clientId)
            val upcoming = mine.filter { it.end.isAfter(now) }
            val next = upcoming.firstOrNull()
            modules += if (next == null) mapOf("type" to "NO_UPCOMING_VISIT", "id" to "no-upcoming-visit")
            else mapOf("type" to if (next.type == "APPOINTMENT") "NEXT_VISIT_COMPACT" else "NEXT_VISIT", "id" to next.id.toString(), "visit" to visitJson(next))
            upcoming.drop(1).filter { it.type != "APPOINTMENT" }.takeIf { it.isNotEmpty() }?.let { later ->
                modules += mapOf("type" to "UPCOMING_CLASSES", "id" to "upcoming-classes", "visits" to later.take(5).map(::visitJson))
            }
            mine.lastOrNull { !it.end.isAfter(now) }?.let { last ->
                modules += mapOf("type" to if (last.type == "APPOINTMENT") "LAST_VISIT_COMPACT" else "LAST_VISIT", "id" to "last-visit", "visit" to visitJson(last))
            }
        }
        studio.videos.filter { it.addedDaysAgo <= NEW_VIDEO_DAYS }.takeIf { it.isNotEmpty() }?.let { videos ->
            modules += mapOf("type" to "NEW_VIDEOS", "id" to "new-videos", "videos" to videos.map { video ->
                mapOf("id" to video.id, "title" to video.title, "thumbnailUrl" to video.thumbnailUrl, "difficulty" to video.difficulty,
                    "durationSeconds" to video.durationSeconds, "instructor" to video.instructor, "category" to video.category)
            })
        }
        Reply.ok(modules)
    }

    // "What's hot": the promotion groups shown at a location, and the promotions of a group.
    route("GET", "rest/locations/{id}/promo-groups") { call ->
        call.member
        val locationId = call.param("id").toIntOrNull()?.let(studio::location)?.id ?: throw Reply.notFound("No location ${call.params["id"]}")
        Reply.ok(studio.promoGroups.filter { locationId in it.locationIds }.map { mapOf("id" to it.id, "title" to it.title, "label" to it.label) })
    }
    route("GET", "rest/promo-groups/{id}/promos") { call ->
        call.member
        val group = studio.promoGroups.firstOrNull { it.id == call.param("id") } ?: throw Reply.notFound("No promotion group ${call.params["id"]}")
        Reply.ok(group.promos.map { mapOf("id" to it.id, "title" to it.title, "body" to it.body, "imageUrl" to it.imageUrl, "url" to it.url) })
    }

    // One visit of the member (or of the dependent `clientId` names), and what can be done with it.
    route("GET", "connect/me/visits/{id}") { call -> Reply.ok(visitJson(call.visit())) }
    // With a position (location-gated check-in) the member must be within the check-in radius of the visit's location.
    route("POST", "connect/me/visits/{id}/check-in") { call ->
        val visit = call.visit()
        val latitude = call.query["latitude"]?.toDoubleOrNull()
        val longitude = call.query["longitude"]?.toDoubleOrNull()
        val location = studio.location(visit.locationId)!!
        if (latitude != null && longitude != null &&
            distanceKm(latitude, longitude, location.latitude, location.longitude) * 1000 > visits.policies.checkInRadiusMeters) {
            throw Reply.conflict("Too far from ${location.name} to check in", "OutsideCheckInRadius")
        }
        Reply.ok(visitJson(visits.checkIn(visit)))
    }
    route("POST", "connect/me/visits/{id}/leave-waitlist") { call -> Reply.ok(visitJson(visits.leaveWaitlist(call.visit()))) }
    // Cancelling within the late-cancel window must be asked for as a late cancel (the member agreed to its fee).
    route("POST", "connect/me/visits/{id}/cancel") { call ->
        val visit = call.visit()
        val late = call.json(Map::class.java)?.get("lateCancel") == true
        if (!late && visit.status == VisitStatus.BOOKED && visits.isLateCancel(visit)) {
            throw Reply.conflict("Cancelling now is a late cancel", "LateCancel")
        }
        Reply.ok(visitJson(visits.cancel(visit)))
    }
    route("POST", "connect/me/visits/{id}/review") { call ->
        val visit = call.visit()
        val body = call.json(Map::class.java) ?: emptyMap<String, Any?>()
        val rating = (body["rating"] as? Number)?.toInt()?.takeIf { it in 1..5 } ?: throw Reply.badRequest("A rating from 1 to 5 is needed")
        if (visit.end.isAfter(visits.now()) || !visit.isActive) throw Reply.conflict("Only a past visit can be reviewed", "NotReviewable")
        visit.review = VisitReview(visit.review?.id ?: (9000L + visit.id), rating, body["comment"]?.toString().orEmpty())
        Reply.ok(mapOf("id" to visit.review!!.id, "visitId" to visit.id, "rating" to rating, "comment" to visit.review!!.comment))
    }

    // A one-time nonce that lets the member open a class's livestream.
    route("POST", "connect/me/livestream/nonce") { call ->
        call.requireMember()
        val url = call.query["url"] ?: throw Reply.badRequest("Missing url")
        val nonce = java.util.UUID.randomUUID().toString()
        state.livestreamNonces[nonce] = url
        Reply.ok(mapOf("nonce" to nonce))
    }

    // Pick-a-Spot: the spots a client reserved in the classes the caller names (by site and start).
    route("POST", "pickaspot/reservations/lookup") { call ->
        call.requireMember()
        val body = call.json(Map::class.java) ?: throw Reply.badRequest("Missing body")
        val clientId = body["clientId"]?.toString() ?: throw Reply.badRequest("Missing clientId")
        val classes = (body["classes"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
        Reply.ok(classes.mapNotNull { wanted ->
            val start = runCatching { java.time.ZonedDateTime.parse(wanted["startDateTime"].toString()).toInstant() }.getOrNull()
            visits.of(clientId).firstOrNull { it.spot != null && it.start.toInstant() == start && wanted["businessId"] == studio.siteId.toString() }
                ?.let { visit ->
                    mapOf("key" to wanted["key"], "reservationId" to "r${visit.id}", "spotNumber" to visit.spot,
                        "groupName" to null, "iconUrl" to null, "status" to "CONFIRMED")
                }
        })
    }

    // The link shortener the app shares invitations with.
    route("POST", "rest/links") { call ->
        val url = call.json(Map::class.java)?.get("url")?.toString()?.takeIf { it.startsWith("http") || it.contains("://") }
            ?: throw Reply.badRequest("A URL is needed")
        val code = state.shortLinks.entries.firstOrNull { it.value == url }?.key
            ?: Integer.toString(state.shortLinks.size + 1000, 36).also { state.shortLinks[it] = url }
        Reply.ok(mapOf("url" to url, "shortUrl" to "https://akr.example/$code"))
    }
}

private const val NEW_VIDEO_DAYS = 14

/** The visit the path's id names, if it is the member's or their dependent's. */
internal fun Call.visit(): Visit {
    val visit = param("id").toLongOrNull()?.let(state.visits::visit) ?: throw Reply.notFound("No visit ${params["id"]}")
    if (visit.clientId != subscriber().clientId) throw Reply.notFound("No visit ${params["id"]}")
    return visit
}

/** A visit as the app reads it. */
internal fun StandInServer.visitJson(visit: Visit): Map<String, Any?> {
    val visits = state.visits
    val location = studio.location(visit.locationId)!!
    val staff = studio.staff.first { it.id == visit.staffId }
    val instance = visit.classId?.let(visits::instance)
    val now = visits.now()
    return mapOf(
        "id" to visit.id, "type" to visit.type, "classId" to visit.classId, "appointmentTypeId" to visit.appointmentTypeId,
        "programId" to (instance?.description?.programId ?: 3), "name" to visit.name, "siteId" to studio.siteId,
        "locationId" to location.id, "locationName" to location.name, "timeZoneId" to location.timezoneId,
        "startDateTime" to visit.start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        "endDateTime" to visit.end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        "durationMinutes" to Duration.between(visit.start, visit.end).toMinutes(),
        "status" to visit.status.name, "waitlistPosition" to visits.waitlistPosition(visit),
        "lateCancel" to (visit.start.isAfter(now) && visits.isLateCancel(visit)),
        "livestream" to (instance?.entry?.livestream == true),
        "livestreamState" to when {
            now.isBefore(visit.start.minusMinutes(10)) -> "NOT_STARTED"
            now.isAfter(visit.end) -> "ENDED"
            else -> "OPEN"
        },
        "livestreamUrl" to instance?.takeIf { it.entry.livestream }?.let { "https://live.akrfitness.example/classes/${it.id}" }, "room" to instance?.entry?.room,
        "staff" to mapOf("id" to staff.id, "name" to staff.name, "imageUrl" to staff.imageUrl),
        "review" to visit.review?.let { mapOf("id" to it.id, "rating" to it.rating, "comment" to it.comment) },
    )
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
