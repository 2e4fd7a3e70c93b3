package com.weldaza.standin

import java.time.Clock
import java.time.ZonedDateTime
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** What changes while the server runs: members, their sessions, and everything they book or buy. */
class State(val studio: Studio) {
    val members = ConcurrentHashMap<String, MemberState>()
    val sessions = ConcurrentHashMap<String, Session>()

    /** Reviews reported as abusive, by the reporting member. */
    val reportedReviews = ConcurrentHashMap<String, MutableSet<Long>>()

    /** Members (user ids) Perkville has sent its invitation to. */
    val perkvilleInvitations: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Points of the members (user ids) who joined Perkville, and the vouchers they redeemed points for. */
    val perkvillePoints = ConcurrentHashMap(studio.perkville.members.associate { it.memberId to it.points })
    val perkvilleVouchers = ConcurrentHashMap<String, MutableList<PerkvilleVoucher>>()

    /** Push tokens and the location whose pushes they receive. */
    val pushDevices = ConcurrentHashMap<String, Int>()

    /** The server's clock; tests move it to reach a class's check-in or late-cancel window. */
    @Volatile var clock: Clock = Clock.systemUTC()

    /** Livestream nonces issued: nonce to the stream's address. */
    val livestreamNonces = ConcurrentHashMap<String, String>()

    /** Shortened links: code to the full address. */
    val shortLinks = ConcurrentHashMap<String, String>()

    /** Class instance id → members booked in it, and members on its waitlist (in order). */
    val rosters = ConcurrentHashMap<Long, MutableList<String>>()
    val waitlists = ConcurrentHashMap<Long, MutableList<String>>()

    /** The classes as they happen and the members' visits. */
    val visits = Visits(studio, rosters, waitlists) { ZonedDateTime.now(clock) }
    /** E-mails of the legacy accounts (studio.json `legacyAccounts`) already migrated to a member. */
    val migratedLegacyAccounts: MutableSet<String> = ConcurrentHashMap.newKeySet()

    init {
        studio.members.forEach { members[it.id] = MemberState(it) }
        visits.seed(studio.visits)
    }

    fun memberByEmail(email: String): MemberState? = members.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** Opens a session for [memberId] (null: the app itself) and returns its token. */
    fun openSession(memberId: String?): String = UUID.randomUUID().toString().also { sessions[it] = Session(memberId) }

    /** Adds a new, unverified member with a verification link to follow (the e-mail the identity service sends). */
    fun addMember(email: String, password: String, firstName: String, lastName: String, country: String): MemberState {
        val number = (2001 + members.size).toString()
        val member = MemberState(Member("u-$number", number, email.trim(), password, firstName, lastName, country,
            verified = false, disabled = false, phone = "", barcode = checkInId(number), passes = emptyList(), dependents = emptyList()))
        members[member.id] = member
        return member.apply { newVerificationLink() }
    }

    fun closeSessions(memberId: String) {
        sessions.entries.removeIf { it.value.memberId == memberId }
    }

    /** [number] and its check digit: a check-in ID that every location's barcode format holds, EAN-13 too. */
    private fun checkInId(number: String): String =
        number + (10 - number.reversed().withIndex().sumOf { (i, digit) -> digit.digitToInt() * (if (i % 2 == 0) 3 else 1) } % 10) % 10
}

class Session(val memberId: String?)

/** A member as the server keeps them; starts from studio.json. */
class MemberState(data: Member) {
    val id = data.id
    val clientId = data.clientId
    var email = data.email
    var password = data.password
    var firstName = data.firstName
    var lastName = data.lastName
    var country = data.country
    var verified = data.verified
    var disabled = data.disabled
    var phone = data.phone
    val barcode = data.barcode
    val dependents = data.dependents.toMutableList()
    val cart = SalesCart()
    @Suppress("USELESS_CAST") // members without saved cards have none in studio.json
    val cards = (data.cards as List<CardData>?).orEmpty().toMutableList()
    val purchases = mutableListOf<Purchase>()

    /** The link of the last verification e-mail sent to an unverified member (relative to the server's root). */
    var verificationLink: String? = null

    fun newVerificationLink() {
        verificationLink = "identity/user/verify/${UUID.randomUUID()}"
    }

    /** The location the member last chose in the app; null until they choose one. */
    var homeLocationId: Int? = null

    /** The rest of the member's client profile at the studio, as the profile editor shows it. */
    val profile = MemberProfile()

    /** What the member owes the studio (negative) or has in credit. */
    var accountBalance = 0.0

    /** The member's stored cards and gift cards. */
    val paymentMethods = mutableListOf<StoredPaymentMethod>()

    /** The member's passes: the service bought, when it started and how many classes it has left. */
    val passes = data.passes.map { MemberPass(it.serviceId, it.remaining, LocalDate.now().minusDays(it.activeDaysAgo.toLong())) }
        .toMutableList()
}

/** A pass a member holds; [remaining] is not counted down for an unlimited one (service count 0). */
class MemberPass(val serviceId: Int, var remaining: Int, val activeDate: LocalDate)

/** Client profile fields beyond the account's; dates are ISO dates, blank where unknown. */
class MemberProfile {
    var middleName = ""
    var emailOptIn = false
    var state = ""
    var city = ""
    var address = ""
    var postalCode = ""
    var workPhone = ""
    var homePhone = ""
    var birthDate = ""
    var gender = ""
    var referralTypeId = ""
    var liabilityWaiverAccepted = false
    var emergencyContactName = ""
    var emergencyContactEmail = ""
    var emergencyContactPhone = ""
    var emergencyContactRelationship = ""
}

/** A stored payment method: a credit or debit card ([expiration] "yyyy-MM"), a gift card, or another kind. */
class StoredPaymentMethod(
    val id: String, val type: String, val brand: String = "", val last4: String = "", val expiration: String = "",
    val holderName: String = "", val number: String = "", var balance: Double = 0.0,
)
