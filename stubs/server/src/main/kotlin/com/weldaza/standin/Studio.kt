package com.weldaza.standin

import com.google.gson.Gson
import com.google.gson.JsonObject

/** The one studio the stand-in server serves, as studio.json describes it. */
class Studio(
    val site: JsonObject,
    val locations: List<Location>,
    val staff: List<Staff>,
    val classDescriptions: List<ClassDescription>,
    val programs: List<Program>,
    val schedule: List<ScheduleEntry>,
    val appointmentTypes: List<AppointmentType>,
    val services: List<Service>,
    val videos: List<Video>,
    val promoGroups: List<PromoGroup>,
    val members: List<Member>,
    val legacyAccounts: List<LegacyAccount>,
    val visits: List<VisitSeed>,
    val reviews: List<StudioReview>,
    val perkville: Perkville,
) {
    val siteId: Int get() = site["id"].asInt

    fun location(id: Int): Location? = locations.firstOrNull { it.id == id }

    companion object {
        fun load(resource: String = "/studio.json"): Studio =
            Studio::class.java.getResourceAsStream(resource)!!.reader().use { Gson().fromJson(it, Studio::class.java) }
    }
}

data class Location(
    val id: Int, val siteLocationId: Int, val name: String, val address: String, val city: String, val state: String,
    val postalCode: String, val phone: String, val email: String, val website: String, val latitude: Double,
    val longitude: Double, val timezoneId: String, val locale: String, val region: String,
    val hours: Map<String, String>, val settings: JsonObject,
    val comments: String = "", val extraLinks: List<ExtraLink> = emptyList(),
)

data class ExtraLink(val label: String, val url: String)

data class Staff(val id: Int, val firstName: String, val lastName: String, val bio: String, val imageUrl: String) {
    val name get() = "$firstName $lastName"
}

data class ClassDescription(val id: Int, val name: String, val description: String, val programId: Int, val durationMinutes: Int)

data class Program(val id: Int, val name: String, val type: String)

data class ScheduleEntry(
    val classDescriptionId: Int, val locationId: Int, val staffId: Int, val days: List<String>, val time: String,
    val capacity: Int, val room: String, val livestream: Boolean, val enrollment: Boolean = false, val weeks: Int = 0,
)

data class AppointmentType(
    val id: Int, val name: String, val durationMinutes: Int, val locationIds: List<Int>, val staffIds: List<Int>,
    val price: Double,
)

data class Service(
    val id: Int, val name: String, val category: String, val price: Double, val count: Int, val expiresInDays: Int,
    val programIds: List<Int>, val type: String, val autopay: Boolean = false, val contract: ContractTerms? = null,
)

/** The terms of a contract service (type CONTRACT). */
data class ContractTerms(
    val billingFrequencyType: String, val billingFrequency: Int, val billingCycles: Int, val monthToMonth: Boolean,
    val autoRenewing: Boolean, val durationDays: Int, val startType: String, val description: String, val text: String,
)

data class Video(
    val id: String, val title: String, val category: String, val difficulty: String, val durationSeconds: Int,
    val instructor: String, val thumbnailUrl: String, val url: String, val addedDaysAgo: Int,
    val description: String = "",
)

data class Promo(val id: String, val title: String, val body: String, val imageUrl: String, val url: String)

data class PromoGroup(val id: String, val title: String, val label: String, val locationIds: List<Int>, val promos: List<Promo>)

data class PassData(val serviceId: Int, val remaining: Int, val activeDaysAgo: Int)

data class Member(
    val id: String, val clientId: String, val email: String, val password: String, val firstName: String,
    val lastName: String, val country: String, val verified: Boolean, val disabled: Boolean, val phone: String,
    val barcode: String, val passes: List<PassData>, val dependents: List<String>, val cards: List<CardData> = emptyList(),
)

/** A payment card a member saved at the studio, with its billing address's country when given. */
data class CardData(val id: String, val cardType: String, val lastFour: String, val expMonth: Int, val expYear: Int, val country: String? = null)

/** The studio's Perkville programme: its perks, and the points of the members who joined it. */
data class Perkville(val perks: List<Perk>, val members: List<PerkvilleMember>)

/** A perk: [points] a member earns ("EARN") or spends on it ("REDEEM"). */
data class Perk(val id: Long, val title: String, val points: Int, val type: String)

data class PerkvilleMember(val memberId: String, val points: Int)

data class LegacyAccount(
    val email: String, val password: String, val siteId: Int, val firstName: String, val lastName: String,
    val country: String,
)

data class StudioReview(
    val id: Long, val locationId: Int, val memberId: String, val rating: Float, val text: String,
    val classDescriptionId: Int, val staffId: Int, val date: String, val helpfulCount: Int, val voteCount: Int,
)
