package com.weldaza.standin

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The studio's classes as they happen (each weekly schedule entry on each of its days) and the members' visits to
 * them (and to appointments): what is booked, waitlisted, checked in, cancelled, and the reviews of past visits.
 */
class Visits(
    private val studio: Studio, private val rosters: MutableMap<Long, MutableList<String>>,
    private val waitlists: MutableMap<Long, MutableList<String>>, private val clock: () -> ZonedDateTime,
) {
    private val instances = ConcurrentHashMap<Long, ClassInstance>()
    private val nextVisitId = AtomicLong(5001)
    val all = CopyOnWriteArrayList<Visit>()

    val policies: Policies = studio.site["policies"]?.let { StandInServer.gson.fromJson(it, Policies::class.java) } ?: Policies()

    fun now(): ZonedDateTime = clock()

    private val ClassInstance.roster get() = rosters.getOrPut(id) { CopyOnWriteArrayList() }
    private val ClassInstance.waitlist get() = waitlists.getOrPut(id) { CopyOnWriteArrayList() }

    /** The class with [id] (an instance id is its date yyyyMMdd followed by two digits of its schedule entry). */
    internal fun instance(id: Long): ClassInstance? = instances[id] ?: run {
        val index = (id % 100).toInt()
        val date = runCatching { LocalDate.parse((id / 100).toString(), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
        val entry = studio.schedule.getOrNull(index)
        if (date == null || entry == null || date.dayOfWeek.name !in entry.days) null else instanceOf(index, date)
    }

    /** The classes starting on the days from [from] to [to] (inclusive), earliest first. */
    internal fun classes(from: LocalDate, to: LocalDate, locationId: Int? = null): List<ClassInstance> =
        generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.flatMap { date ->
            studio.schedule.indices.filter { date.dayOfWeek.name in studio.schedule[it].days }.map { instanceOf(it, date) }
        }.filter { locationId == null || it.location.id == locationId }.sortedBy { it.start }.toList()

    private fun instanceOf(index: Int, date: LocalDate): ClassInstance {
        val id = date.format(DateTimeFormatter.BASIC_ISO_DATE).toLong() * 100 + index
        return instances.getOrPut(id) {
            val entry = studio.schedule[index]
            ClassInstance(id, date, entry, studio.classDescriptions.first { it.id == entry.classDescriptionId },
                studio.location(entry.locationId)!!, studio.staff.firstOrNull { it.id == entry.staffId })
        }
    }

    /** The next ([occurrence] > 0) or past ([occurrence] < 0, already over) occurrence of a schedule entry. */
    internal fun occurrence(classDescriptionId: Int, locationId: Int, occurrence: Int): ClassInstance {
        val today = now().toLocalDate()
        val candidates = classes(today.minusDays(21), today.plusDays(21), locationId).filter { it.description.id == classDescriptionId }
        return if (occurrence > 0) candidates.filter { it.start.isAfter(now()) }[occurrence - 1]
        else candidates.filter { it.end.isBefore(now()) }.reversed()[-occurrence - 1]
    }

    /** The member's visits that still count (not cancelled), earliest first. */
    fun of(clientId: String): List<Visit> = all.filter { it.clientId == clientId && it.isActive }.sortedBy { it.start }

    fun visit(id: Long): Visit? = all.firstOrNull { it.id == id }

    /** Books [clientId] into [instance], or onto its waitlist when it is full. */
    internal fun book(clientId: String, instance: ClassInstance): Visit {
        all.firstOrNull { it.clientId == clientId && it.classId == instance.id && it.isActive }?.let {
            throw Reply.conflict("Already booked", "AlreadyBooked")
        }
        val waitlisted = instance.roster.size >= instance.entry.capacity
        if (waitlisted) instance.waitlist += clientId else instance.roster += clientId
        return Visit(nextVisitId.getAndIncrement(), clientId, if (instance.entry.enrollment) "ENROLLMENT" else "CLASS",
            instance.id, null, instance.description.name, instance.location.id, instance.entry.staffId, instance.start, instance.end,
            if (waitlisted) VisitStatus.WAITLISTED else VisitStatus.BOOKED).also { all += it }
    }

    /** Adds an appointment visit of [clientId] with [staffId] at [start]. */
    fun bookAppointment(clientId: String, type: AppointmentType, locationId: Int, staffId: Int, start: ZonedDateTime): Visit =
        Visit(nextVisitId.getAndIncrement(), clientId, "APPOINTMENT", null, type.id, type.name, locationId, staffId, start,
            start.plusMinutes(type.durationMinutes.toLong()), VisitStatus.BOOKED).also { all += it }

    /** Whether cancelling [visit] now is a late cancel (within the studio's late-cancel window before it starts). */
    fun isLateCancel(visit: Visit): Boolean = now().isAfter(visit.start.minusHours(policies.lateCancelHours.toLong()))

    /** Cancels [visit]: it leaves the roster (the first waitlisted member takes the place) and its late flag is kept. */
    fun cancel(visit: Visit): Visit {
        if (!visit.isActive || visit.status == VisitStatus.CHECKED_IN) throw Reply.conflict("The visit cannot be cancelled", "NotCancellable")
        if (!visit.start.isAfter(now())) throw Reply.conflict("The visit has started", "NotCancellable")
        visit.status = if (visit.status == VisitStatus.BOOKED && isLateCancel(visit)) VisitStatus.LATE_CANCELLED else VisitStatus.CANCELLED
        visit.classId?.let(::instance)?.let { instance ->
            instance.waitlist.remove(visit.clientId)
            if (instance.roster.remove(visit.clientId)) {
                instance.waitlist.firstOrNull()?.let { next ->
                    instance.waitlist.remove(next)
                    instance.roster += next
                    all.firstOrNull { it.clientId == next && it.classId == instance.id && it.status == VisitStatus.WAITLISTED }
                        ?.status = VisitStatus.BOOKED
                }
            }
        }
        return visit
    }

    /** Takes [visit] off its class's waitlist. */
    fun leaveWaitlist(visit: Visit): Visit {
        if (visit.status != VisitStatus.WAITLISTED) throw Reply.conflict("The visit is not on a waitlist", "NotWaitlisted")
        visit.classId?.let(::instance)?.waitlist?.remove(visit.clientId)
        visit.status = VisitStatus.CANCELLED
        return visit
    }

    /** Checks [visit] in; only within the check-in window around its start. */
    fun checkIn(visit: Visit): Visit {
        if (visit.status == VisitStatus.CHECKED_IN) return visit
        if (visit.status != VisitStatus.BOOKED) throw Reply.conflict("Only a booked visit can be checked in", "NotBooked")
        val now = now()
        if (now.isBefore(visit.start.minusMinutes(policies.checkInMinutesBefore.toLong())) || now.isAfter(visit.end)) {
            throw Reply.conflict("Check-in opens ${policies.checkInMinutesBefore} minutes before the class", "OutsideSignInWindow")
        }
        visit.status = VisitStatus.CHECKED_IN
        return visit
    }

    /** The waitlist place of [visit] (1 = first), or null when it is not waitlisted. */
    fun waitlistPosition(visit: Visit): Int? =
        visit.classId?.let(::instance)?.waitlist?.indexOf(visit.clientId)?.takeIf { visit.status == VisitStatus.WAITLISTED && it >= 0 }?.plus(1)

    /** Adds the seeded visits of studio.json (each relative to today's schedule). */
    fun seed(seeds: List<VisitSeed>) {
        seeds.forEach { seed ->
            val visit = if (seed.appointmentTypeId != null) {
                val type = studio.appointmentTypes.first { it.id == seed.appointmentTypeId }
                val day = now().toLocalDate().plusDays(seed.daysFromToday.toLong())
                bookAppointment(seed.clientId, type, seed.locationId, seed.staffId!!,
                    ZonedDateTime.of(day, LocalTime.parse(seed.time), ZoneId.of(studio.location(seed.locationId)!!.timezoneId)))
            } else {
                book(seed.clientId, occurrence(seed.classDescriptionId!!, seed.locationId, seed.occurrence))
            }
            if (seed.status == "CHECKED_IN") visit.status = VisitStatus.CHECKED_IN
            seed.review?.let { visit.review = it }
        }
    }
}

data class Policies(val lateCancelHours: Int = 12, val checkInMinutesBefore: Int = 60, val checkInRadiusMeters: Int = 300)

enum class VisitStatus { BOOKED, WAITLISTED, CHECKED_IN, CANCELLED, LATE_CANCELLED }

/** A member's visit to a class ([classId]), enrollment or appointment ([appointmentTypeId]). */
class Visit(
    val id: Long, val clientId: String, val type: String, val classId: Long?, val appointmentTypeId: Int?, val name: String,
    val locationId: Int, val staffId: Int, val start: ZonedDateTime, val end: ZonedDateTime, @Volatile var status: VisitStatus,
) {
    @Volatile var review: VisitReview? = null

    /** The member's notes to an appointment. */
    @Volatile var notes: String? = null

    /** The spot number reserved in the class's room (Pick-a-Spot), if any. */
    @Volatile var spot: String? = null
    val isActive: Boolean get() = status != VisitStatus.CANCELLED && status != VisitStatus.LATE_CANCELLED
}

data class VisitReview(val id: Long, val rating: Int, val comment: String)

/** A visit studio.json starts with: a class's [occurrence] (1 = next, -1 = last one over) or an appointment. */
data class VisitSeed(
    val clientId: String, val locationId: Int, val classDescriptionId: Int? = null, val occurrence: Int = 1,
    val appointmentTypeId: Int? = null, val staffId: Int? = null, val daysFromToday: Int = 0, val time: String = "10:00",
    val status: String = "BOOKED", val review: VisitReview? = null,
)
