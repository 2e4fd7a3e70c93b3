package com.weldaza.standin

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Operations of the location area: finding the studio's locations, their contact details, choosing one. */
internal fun StandInServer.locationRoutes() {
    // By name, city, state, region or postal code; with a position, each with its distance and the nearest first.
    route("GET", "rest/locations/search") { call ->
        call.member
        val text = call.query["text"]?.trim().orEmpty()
        val latitude = call.query["latitude"]?.toDoubleOrNull()
        val longitude = call.query["longitude"]?.toDoubleOrNull()
        val found = studio.locations.filter { location ->
            text.isEmpty() || listOf(location.name, location.city, location.state, location.region, location.postalCode, location.address)
                .any { it.contains(text, ignoreCase = true) }
        }.map { location ->
            location to if (latitude != null && longitude != null) distanceKm(latitude, longitude, location.latitude, location.longitude) else null
        }.sortedWith(compareBy({ it.second ?: 0.0 }, { it.first.name }))
        Reply.ok(found.map { (location, distance) ->
            mapOf("id" to location.id, "siteId" to studio.siteId, "siteLocationId" to location.siteLocationId, "name" to location.name,
                "address" to location.address, "city" to location.city, "state" to location.state, "postalCode" to location.postalCode,
                "country" to location.locale.substringAfter('_'), "region" to location.region, "latitude" to location.latitude, "longitude" to location.longitude, "distanceKm" to distance)
        })
    }
    route("GET", "rest/locations/{id}/contact") { call ->
        call.member
        val location = call.param("id").toIntOrNull()?.let(studio::location)
            ?: throw Reply.notFound("No location ${call.params["id"]}")
        Reply.ok(location.hours + mapOf(
            "siteId" to studio.siteId.toString(), "locationId" to location.siteLocationId.toString(), "title" to location.name,
            "address" to location.address, "address2" to "${location.city}, ${location.state} ${location.postalCode}",
            "latitude" to location.latitude, "longitude" to location.longitude, "comments" to location.comments,
            "phone" to location.phone, "email" to location.email, "website" to location.website, "extraLinks" to location.extraLinks,
        ))
    }
    route("GET", "rest/sites/{siteId}/settings") { call ->
        call.member
        if (call.param("siteId").toIntOrNull() != studio.siteId) throw Reply.notFound("No site ${call.params["siteId"]}")
        Reply.ok(mapOf("siteId" to studio.siteId, "name" to studio.site["name"].asString, "currency" to studio.site["currency"].asString,
            "appointmentsByRequestOnly" to studio.site["siteSettings"].asJsonObject["appointmentsByRequestOnly"].asBoolean))
    }
    // The signed-in member moves to a location of the studio: their client record there is the one they book with.
    route("POST", "connect/me/location") { call ->
        val member = call.requireMember()
        val locationId = call.json(Map::class.java)["locationId"]?.toString()?.toDoubleOrNull()?.toInt()
        val location = locationId?.let(studio::location) ?: throw Reply.notFound("No location $locationId")
        member.homeLocationId = location.id
        Reply.ok(mapOf("clientId" to member.clientId, "siteId" to studio.siteId, "locationId" to location.id))
    }
}

/** Great-circle distance between two positions, in kilometres. */
internal fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}
