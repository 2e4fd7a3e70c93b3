package com.weldaza.standin

import com.google.gson.Gson
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.math.roundToInt

/** Operations of the profile area. */
internal fun StandInServer.profileRoutes() {
    val data = ProfileData.load()
    val fitMetrix = data.performanceMetrics
    data.wallets.forEach { wallet ->
        val member = state.members[wallet.memberId] ?: return@forEach
        member.accountBalance = wallet.accountBalance
        wallet.paymentMethods.forEach { member.paymentMethods += it.copyWithId() }
    }
    // the cards studio.json saves are those its wallets list; a card saved later (add a card, checkout) joins the wallet
    val walletCards = state.members.values.flatMapTo(HashSet()) { member -> member.cards.map { it.id } }

    fun MemberState.metricsRecords() = fitMetrix.records.filter { it.memberId == id }

    // The schedule: the visits of the member (or their dependent) that still count, with what cancelling them means.
    route("GET", "connect/me/visits") { call ->
        val visits = state.visits
        val now = visits.now()
        Reply.ok(visits.of(call.subscriber().clientId).map { visit ->
            visitJson(visit) + mapOf(
                "locationPhone" to studio.location(visit.locationId)!!.phone,
                "cancellability" to when {
                    visit.status == VisitStatus.CHECKED_IN || !visit.start.isAfter(now) -> "NotCancellable"
                    visit.status == VisitStatus.BOOKED && visits.isLateCancel(visit) -> "LateCancellable"
                    else -> "Cancellable"
                },
                "spotNumber" to visit.spot,
            )
        })
    }
    route("GET", "connect/me/passes") { call ->
        val member = call.subscriber()
        val today = LocalDate.now()
        Reply.ok(member.passes.map { pass ->
            val service = studio.services.first { it.id == pass.serviceId }
            val expires = pass.activeDate.plusDays(service.expiresInDays.toLong())
            val unlimited = service.count == 0
            mapOf("name" to service.name, "expireDate" to expires.toString(), "unlimited" to unlimited,
                "remaining" to pass.remaining, "total" to service.count,
                "active" to (!expires.isBefore(today) && (unlimited || pass.remaining > 0)))
        })
    }
    route("GET", "connect/me/wallet") { call ->
        val member = call.requireMember()
        member.cards.filter { walletCards.add(it.id) }.forEach { card ->
            member.paymentMethods += StoredPaymentMethod(card.id, "CreditCard", card.cardType, card.lastFour,
                "%d-%02d".format(card.expYear, card.expMonth), "${member.firstName} ${member.lastName}")
        }
        Reply.ok(mapOf(
            "accountBalance" to member.accountBalance,
            "paymentMethods" to member.paymentMethods.map {
                mapOf("id" to it.id, "type" to it.type, "brand" to it.brand, "last4" to it.last4, "expiration" to it.expiration,
                    "holderName" to it.holderName, "number" to it.number, "balance" to it.balance)
            },
            "purchases" to member.purchases.sortedByDescending { it.date }
                .map { mapOf("name" to it.name, "date" to it.date.toString(), "price" to it.amount) },
        ))
    }
    route("DELETE", "connect/me/payment-methods/{id}") { call ->
        val member = call.requireMember()
        val method = member.paymentMethods.firstOrNull { it.id == call.param("id") }
            ?: throw Reply.notFound("No payment method ${call.params["id"]}")
        if (method.type == "GiftCard") throw Reply.conflict("Gift cards stay until they are used up", "gift_card")
        member.paymentMethods.remove(method)
        Reply.ok(mapOf("deleted" to method.id))
    }
    route("GET", "connect/me/profile") { call ->
        Reply.ok(profileOf(call.subscriber()))
    }
    route("PUT", "connect/me/profile") { call ->
        val member = call.subscriber()
        val update = call.json(ClientProfileBody::class.java)
        validateProfile(update)
        member.firstName = update.firstName!!.trim()
        member.lastName = update.lastName!!.trim()
        member.email = update.email!!.trim()
        member.country = update.country!!
        member.phone = update.cellPhone.orEmpty()
        with(member.profile) {
            middleName = update.middleName.orEmpty()
            emailOptIn = update.emailOptIn
            state = update.state.orEmpty()
            city = update.city.orEmpty()
            address = update.address.orEmpty()
            postalCode = update.postalCode.orEmpty()
            workPhone = update.workPhone.orEmpty()
            homePhone = update.homePhone.orEmpty()
            birthDate = update.birthDate.orEmpty()
            gender = update.gender.orEmpty()
            referralTypeId = update.referralTypeId.orEmpty()
            liabilityWaiverAccepted = update.liabilityWaiverAccepted
            emergencyContactName = update.emergencyContactName.orEmpty()
            emergencyContactEmail = update.emergencyContactEmail.orEmpty()
            emergencyContactPhone = update.emergencyContactPhone.orEmpty()
            emergencyContactRelationship = update.emergencyContactRelationship.orEmpty()
        }
        Reply.ok(profileOf(member))
    }
    route("GET", "fitmetrix/metrics/me/classes") { call ->
        val member = call.requireMember()
        val since = call.query["days"]?.toLongOrNull()?.let { LocalDate.now().minusDays(it - 1) }
        Reply.ok(member.metricsRecords()
            .map { it to fitMetrix.startOf(it, studio) }
            .filter { (_, start) -> since == null || !start.toLocalDate().isBefore(since) }
            .map { (record, start) -> fitMetrix.classRecord(record, start, studio) })
    }
    route("GET", "fitmetrix/metrics/sites/{siteId}/visits/{visitId}") { call ->
        val member = call.requireMember()
        val record = member.metricsRecords().firstOrNull {
            call.param("siteId") == studio.siteId.toString() && it.visitId.toString() == call.param("visitId") && it.bpm.isNotEmpty()
        } ?: throw Reply.notFound("No metrics for visit ${call.params["visitId"]}")
        Reply.ok(fitMetrix.metrics(record))
    }
    route("GET", "fitmetrix/progress/me") { call ->
        val member = call.requireMember()
        val starts = member.metricsRecords().map { fitMetrix.startOf(it, studio) }
        val rankIndex = fitMetrix.ranks.indexOfLast { starts.size >= it.minClasses }
        val rank = fitMetrix.ranks[rankIndex]
        val next = fitMetrix.ranks.getOrNull(rankIndex + 1)
        val lastVisit = starts.maxOrNull()
        val status = when {
            lastVisit == null -> "inactive"
            lastVisit.isAfter(ZonedDateTime.now().minusDays(14)) -> "active"
            lastVisit.isAfter(ZonedDateTime.now().minusDays(30)) -> "at_risk"
            else -> "inactive"
        }
        Reply.ok(listOf(mapOf(
            "summary" to mapOf("gymName" to studio.site["name"].asString),
            "rank" to mapOf("rank" to rank.rank, "rankColor" to mapOf("hex" to rank.color),
                "nextRankColor" to next?.let { mapOf("hex" to it.color) }, "nextRankAmount" to (next?.minClasses?.minus(starts.size) ?: 0)),
            "status" to status, "classCount" to starts.size, "lastVisitTime" to (lastVisit?.toInstant()?.toEpochMilli() ?: 0),
        )))
    }
}

private fun profileOf(member: MemberState) = with(member.profile) {
    mapOf(
        "firstName" to member.firstName, "middleName" to middleName, "lastName" to member.lastName, "email" to member.email,
        "emailOptIn" to emailOptIn, "country" to member.country, "state" to state, "city" to city, "address" to address,
        "postalCode" to postalCode, "cellPhone" to member.phone, "workPhone" to workPhone, "homePhone" to homePhone,
        "birthDate" to birthDate, "gender" to gender, "referralTypeId" to referralTypeId,
        "liabilityWaiverAccepted" to liabilityWaiverAccepted, "emergencyContactName" to emergencyContactName,
        "emergencyContactEmail" to emergencyContactEmail, "emergencyContactPhone" to emergencyContactPhone,
        "emergencyContactRelationship" to emergencyContactRelationship,
    )
}

private class ClientProfileBody(
    val firstName: String?, val middleName: String?, val lastName: String?, val email: String?, val emailOptIn: Boolean,
    val country: String?, val state: String?, val city: String?, val address: String?, val postalCode: String?,
    val cellPhone: String?, val workPhone: String?, val homePhone: String?, val birthDate: String?, val gender: String?,
    val referralTypeId: String?, val liabilityWaiverAccepted: Boolean, val emergencyContactName: String?,
    val emergencyContactEmail: String?, val emergencyContactPhone: String?, val emergencyContactRelationship: String?,
)

/** Refuses (400, naming the fields at fault) a profile that misses what the studio requires or holds unknown values. */
private fun StandInServer.validateProfile(profile: ClientProfileBody) {
    val site = studio.site
    val required = site["requiredFields"].asJsonObject
    fun isRequired(field: String) = required[field]?.asBoolean == true
    fun offered(list: String, id: String?) = site[list].asJsonArray.any { it.asJsonObject["id"].asString == id }
    val country = site["countries"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["code"].asString == profile.country }
    val provinces = country?.get("provinces")?.asJsonArray?.map { it.asString }.orEmpty()
    val birthDate = profile.birthDate?.takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it) }.getOrNull() ?: LocalDate.MAX }
    val wrong = buildList {
        if (profile.firstName.isNullOrBlank()) add("firstName")
        if (profile.lastName.isNullOrBlank()) add("lastName")
        if (profile.email.isNullOrBlank() || !profile.email.contains('@')) add("email")
        if (country == null) add("country")
        if (!profile.state.isNullOrBlank() && profile.state !in provinces || profile.state.isNullOrBlank() && isRequired("state") && provinces.isNotEmpty()) add("state")
        for ((field, value) in listOf("address" to profile.address, "city" to profile.city, "postalCode" to profile.postalCode)) {
            if (value.isNullOrBlank() && isRequired(field)) add(field)
        }
        if (birthDate == null && isRequired("birthDate") || birthDate != null && (birthDate.isAfter(LocalDate.now()) || birthDate.isBefore(LocalDate.now().minusYears(120)))) add("birthDate")
        if (!profile.gender.isNullOrBlank() && !offered("genders", profile.gender) || profile.gender.isNullOrBlank() && isRequired("gender")) add("gender")
        if (!profile.referralTypeId.isNullOrBlank() && !offered("referralTypes", profile.referralTypeId) || profile.referralTypeId.isNullOrBlank() && isRequired("referralTypeId")) add("referralTypeId")
        if (!profile.liabilityWaiverAccepted && site["liabilityWaiver"].asJsonObject["text"].asString.isNotBlank()) add("liabilityWaiverAccepted")
    }
    if (wrong.isNotEmpty()) throw Reply.badRequest("Invalid fields: ${wrong.joinToString()}", "invalid_profile")
}

/** The profile area's part of studio.json. */
private class ProfileData(val performanceMetrics: FitMetrix, val wallets: List<Wallet>) {
    companion object {
        fun load(): ProfileData = StandInServer::class.java.getResourceAsStream("/studio.json")!!.reader()
            .use { Gson().fromJson(it, ProfileData::class.java) }
    }
}

/** FitMetrix: the zones of the studio's heart-rate and cadence monitors, what they recorded per class, and the ranks. */
private class FitMetrix(
    val zones: Map<String, Any>, val wattsPerRpm: Double, val ranks: List<Rank>, val records: List<ClassMetrics>,
) {
    private val bpmThresholds get() = (1..5).map { (zones["bpmZone${it}Threshold"] as Number).toDouble() }
    private val rpmThresholds get() = (1..5).map { (zones["rpmZone${it}Threshold"] as Number).toDouble() }

    fun startOf(record: ClassMetrics, studio: Studio): ZonedDateTime =
        ZonedDateTime.now(ZoneId.of(studio.location(record.locationId)!!.timezoneId))
            .minusHours(record.hoursAgo.toLong()).truncatedTo(ChronoUnit.MINUTES)

    /** An attended class; its metrics are null when no monitor recorded it. */
    fun classRecord(record: ClassMetrics, start: ZonedDateTime, studio: Studio): Map<String, Any?> {
        val description = studio.classDescriptions.first { it.id == record.classDescriptionId }
        return mapOf(
            "siteId" to studio.siteId, "visitId" to record.visitId, "className" to description.name,
            "activityTypeId" to record.activityTypeId, "startDateTime" to start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            "durationSeconds" to description.durationMinutes * 60,
            "metrics" to if (record.bpm.isEmpty()) null else metrics(record),
        )
    }

    /** Averages, peaks and seconds per zone, from the per-minute readings. */
    fun metrics(record: ClassMetrics): Map<String, Any> {
        val stats = mutableMapOf<String, Any>(
            "heartRateBreakdown" to record.bpm, "rpmBreakdown" to record.rpm,
            "avgHeartRate" to record.bpm.average().roundToInt(), "maxHeartRate" to record.bpm.max(),
        )
        secondsPerZone(record.bpm, bpmThresholds).forEachIndexed { i, s -> stats["bpmZone${i + 1}Total"] = s }
        secondsPerZone(record.rpm, rpmThresholds).forEachIndexed { i, s -> stats["rpmZone${i + 1}Total"] = s }
        val watts = record.rpm.map { it * wattsPerRpm }
        val details = mapOf(
            "calories" to record.calories, "points" to record.points, "miles" to record.miles,
            "averageHeartRate" to stats["avgHeartRate"]!!, "maxHeartRate" to stats["maxHeartRate"]!!,
            "averageWatts" to if (watts.isEmpty()) 0.0 else (watts.average() * 10).roundToInt() / 10.0,
            "maxWatts" to (watts.maxOrNull() ?: 0.0),
        )
        return mapOf("stats" to stats, "zones" to zones, "details" to details)
    }

    /** One reading a minute: each counts 60 s in the first zone whose upper bound it does not pass (else the top). */
    private fun secondsPerZone(readings: List<Int>, thresholds: List<Double>): List<Long> {
        val seconds = LongArray(5)
        readings.forEach { value -> seconds[thresholds.indexOfFirst { value <= it }.takeIf { it >= 0 } ?: 4] += 60 }
        return seconds.toList()
    }
}

/** A member's wallet as studio.json starts it. */
private class Wallet(val memberId: String, val accountBalance: Double, val paymentMethods: List<WalletCard>)

private class WalletCard(
    val type: String, val brand: String?, val last4: String?, val expiration: String?, val holderName: String?,
    val number: String?, val balance: Double,
) {
    fun copyWithId() = StoredPaymentMethod(
        UUID.randomUUID().toString(), type, brand.orEmpty(), last4.orEmpty(), expiration.orEmpty(), holderName.orEmpty(),
        number.orEmpty(), balance,
    )
}

/** A progress rank, held from [minClasses] attended classes on. */
private class Rank(val rank: String, val minClasses: Int, val color: String)

private class ClassMetrics(
    val memberId: String, val visitId: Long, val classDescriptionId: Int, val locationId: Int, val hoursAgo: Int,
    val activityTypeId: Int, val calories: Int, val points: Int, val miles: Double, val bpm: List<Int>, val rpm: List<Int>,
)
