package com.weldaza.standin

/** Operations of the video area: the studio's video library (members with a pass only), by category. */
internal fun StandInServer.videoRoutes() {
    reviewRoutes()
    perkvilleRoutes()
    // The member card: the id the client (the member, or a dependent by clientId) checks in with, and their photo.
    route("GET", "connect/me/member-card") { call ->
        val client = call.subscriber()
        Reply.ok(mapOf("checkInId" to client.barcode, "photoUrl" to null))
    }
    route("GET", "rest/videos/categories") { call ->
        val videos = call.libraryVideos()
        val categories = videos.map { it.category }.distinct().map { name -> category(name, videos.filter { it.category == name }) }
        Reply.ok(page(categories, call))
    }
    route("GET", "rest/videos/new") { call ->
        Reply.ok(call.libraryVideos().filter { it.addedDaysAgo <= NEW_VIDEO_DAYS }.sortedBy { it.addedDaysAgo }.map(::video))
    }
    route("GET", "rest/videos/categories/{id}") { call ->
        val id = call.param("id")
        val videos = call.libraryVideos().filter { slug(it.category) == id }
        if (videos.isEmpty()) throw Reply.notFound("No video category $id")
        Reply.ok(mapOf("category" to mapOf("id" to id, "name" to videos.first().category), "videos" to page(videos.map(::video), call)))
    }
    route("GET", "rest/videos/{id}") { call ->
        val id = call.param("id")
        Reply.ok(video(call.libraryVideos().firstOrNull { it.id == id } ?: throw Reply.notFound("No video $id")))
    }
}

private const val NEW_VIDEO_DAYS = 7

/** The videos a signed-in member may watch: the library is open to members who hold a pass. */
private fun Call.libraryVideos(): List<Video> {
    val member = requireMember()
    val passes = state.studio.members.firstOrNull { it.id == member.id }?.passes.orEmpty()
    if (passes.none { it.remaining > 0 }) throw Reply(402, mapOf("error" to "VideoPaywall", "message" to "A pass is needed to watch videos"))
    return state.studio.videos
}

/** [items] of page `pageIndex` (from 0) of `pageSize` (default: all). */
private fun <T> page(items: List<T>, call: Call): List<T> {
    val size = call.query["pageSize"]?.toInt() ?: return items
    val index = call.query["pageIndex"]?.toInt() ?: 0
    return items.drop(index * size).take(size)
}

private fun slug(name: String) = name.lowercase().replace(Regex("[^a-z0-9]+"), "-")

private fun category(name: String, videos: List<Video>) = mapOf("id" to slug(name), "name" to name, "videos" to videos.map(::video))

private fun video(v: Video) = mapOf(
    "id" to v.id, "title" to v.title, "description" to v.description, "instructor" to v.instructor,
    "category" to v.category, "categoryId" to slug(v.category),
    "difficulty" to mapOf("id" to v.difficulty.lowercase(), "label" to v.difficulty.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }),
    "durationSeconds" to v.durationSeconds, "thumbnailUrl" to v.thumbnailUrl, "url" to v.url, "addedDaysAgo" to v.addedDaysAgo,
)

/** Studio reviews: the list of a location's reviews, and abuse reports of a review. */
internal fun StandInServer.reviewRoutes() {
    route("GET", "rest/reviews") { call ->
        val locationId = call.query["locationId"]?.toInt() ?: throw Reply.badRequest("Missing locationId")
        val reviews = call.state.studio.reviews.filter { it.locationId == locationId }.sortedByDescending { it.date }
        Reply.ok(page(reviews, call).map { rating(call.state.studio, it) })
    }
    route("POST", "rest/reviews/abuse-reports") { call ->
        val member = call.requireMember()
        val report = call.json(AbuseReport::class.java)
        val review = call.state.studio.reviews.firstOrNull { it.id == report.ratings?.id } ?: throw Reply.notFound("No review ${report.ratings?.id}")
        if (report.mrn.isNullOrBlank() || report.email.isNullOrBlank()) throw Reply.badRequest("The reporter's id and email are required")
        call.state.reportedReviews.getOrPut(member.id) { java.util.concurrent.ConcurrentHashMap.newKeySet() } += review.id
        Reply.ok(mapOf("reviewId" to review.id, "reported" to true))
    }
}

private class AbuseReport(val mrn: String?, val email: String?, val ratings: ReportedRating?)

private class ReportedRating(val id: Long)

private fun rating(studio: Studio, review: StudioReview): Map<String, Any?> {
    val member = studio.members.firstOrNull { it.id == review.memberId }
    val staff = studio.staff.firstOrNull { it.id == review.staffId }
    return mapOf(
        "id" to review.id, "rating" to review.rating, "text" to review.text,
        "reviewerFirstName" to member?.firstName, "reviewerLastName" to member?.lastName, "reviewerImageUrl" to "",
        "visitName" to studio.classDescriptions.firstOrNull { it.id == review.classDescriptionId }?.name,
        "staffFirstName" to staff?.firstName, "staffLastName" to staff?.lastName,
        "visitDate" to review.date, "helpfulCount" to review.helpfulCount, "voteCount" to review.voteCount,
    )
}

/**
 * Perkville, the studio's loyalty programme (a third-party service, stood in here): a member (or a dependent of
 * theirs, by client or user id) asks to join, and Perkville sends the invitation e-mail once. A member who joined
 * has points, which they redeem for one of the studio's perks: a voucher, valid for [VOUCHER_DAYS].
 */
internal fun StandInServer.perkvilleRoutes() {
    route("POST", "rest/perkville/clients") { call ->
        val body = call.json(PerkvilleJoin::class.java)
        val person = call.family(call.requireMember()).firstOrNull { it.id == body.clientId || it.clientId == body.clientId }
            ?: throw Reply.notFound("No client ${body.clientId}")
        if (body.siteId.isNullOrBlank()) throw Reply.badRequest("Missing siteId")
        val errors = if (call.state.perkvilleInvitations.add(person.id)) emptyList()
            else listOf(mapOf("code" to "PKVClientAlreadyInvited", "message" to "An invitation was already sent to ${person.email}."))
        Reply.ok(mapOf("success" to errors.isEmpty(), "failure" to errors.isNotEmpty(), "errors" to errors))
    }
    route("GET", "rest/perkville/perks") { call ->
        call.requireMember()
        Reply.ok(call.state.studio.perkville.perks)
    }
    route("GET", "rest/perkville/clients/{clientId}") { call ->
        val person = call.perkvilleMember()
        Reply.ok(mapOf("clientId" to person.clientId, "email" to person.email, "points" to call.state.perkvillePoints[person.id]))
    }
    route("POST", "rest/perkville/clients/{clientId}/vouchers") { call ->
        val person = call.perkvilleMember()
        val perkId = call.json(PerkvilleRedeem::class.java).perkId
        val perk = call.state.studio.perkville.perks.firstOrNull { it.id.toString() == perkId && it.type == "REDEEM" }
            ?: throw Reply.notFound("No perk $perkId to redeem")
        val today = java.time.LocalDate.now(call.state.clock)
        var points = 0
        var redeemed = false
        call.state.perkvillePoints.computeIfPresent(person.id) { _, balance ->
            points = balance
            redeemed = balance >= perk.points
            if (redeemed) balance - perk.points else balance
        }
        if (redeemed) {
            call.state.perkvilleVouchers.computeIfAbsent(person.id) { java.util.concurrent.CopyOnWriteArrayList() } +=
                PerkvilleVoucher(perk.id, perk.title, perk.points, today.toString(), today.plusDays(VOUCHER_DAYS).toString())
        }
        val errors = if (redeemed) emptyList() else listOf(mapOf("codeType" to "PKVNotEnoughPointsError",
            "message" to "${perk.title} takes ${perk.points} points; ${person.firstName} has $points."))
        Reply.ok(mapOf("success" to redeemed, "errors" to errors))
    }
    route("GET", "rest/perkville/clients/{clientId}/vouchers") { call ->
        val person = call.perkvilleMember()
        Reply.ok(mapOf("success" to true, "expanded" to call.state.perkvilleVouchers[person.id].orEmpty()))
    }
}

private const val VOUCHER_DAYS = 90L

/** The member (or dependent) the path's `clientId` names, once they joined Perkville (until then: 404). */
private fun Call.perkvilleMember(): MemberState {
    val clientId = param("clientId")
    val person = family(requireMember()).firstOrNull { it.clientId == clientId || it.id == clientId }
        ?: throw Reply.notFound("No client $clientId")
    if (!state.perkvillePoints.containsKey(person.id)) throw Reply.notFound("${person.email} has not joined Perkville")
    return person
}

private class PerkvilleRedeem(val perkId: String?)

/** A perk a member redeemed points for, valid from [createdDate] to [expirationDate]. */
class PerkvilleVoucher(val perkId: Long, val title: String, val points: Int, val createdDate: String, val expirationDate: String)

private class PerkvilleJoin(val clientId: String?, val siteId: String?)
