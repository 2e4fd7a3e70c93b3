/*
 * Turns the backend's Home modules and visits into the app's entities. toModule picks the entity
 * from the module's type string and returns null for any type it does not list. For visit modules
 * it first builds one ClientScheduledClass and hands that same object to toSummary or toBooking,
 * so they reuse its parsed start time. The private helpers below fix the visit type and the staff
 * photo.
 */
package com.weldaza.fma.feature.home.data

import com.mindbodyonline.domain.ProgramType
import entity.AnalyticsType
import entity.ClassInfo
import entity.ClientScheduledClass
import entity.HomeModule
import entity.ModuleStaff
import entity.ProgramSchedule
import entity.ProgramSummary
import entity.ReviewInfo
import entity.SessionTypeRef
import entity.VisitBooking
import home.BookingLink
import home.BookingTime
import videos.VideoDifficultyData
import videos.VideoEntity
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The module as Home shows it; null for a kind this app does not know. */
fun HomeModuleResponse.toModule(): HomeModule? = when (type) {
    "CUSTOM_MESSAGE" -> HomeModule.CustomHomeMessageModule(id, message.orEmpty())
    "NO_UPCOMING_VISIT" -> HomeModule.PromoBannerModule(id)
    "NEXT_VISIT" -> visit!!.toScheduledClass().let { HomeModule.NextVisitModule(id, it, visit.toSummary(it), visit.staff.toModuleStaff()) }
    "NEXT_VISIT_COMPACT" -> visit!!.toScheduledClass().let { HomeModule.NextVisitCompactModule(id, it, visit.toSummary(it), visit.staff.toModuleStaff()) }
    "UPCOMING_CLASSES" -> HomeModule.UpcomingClassesModule(id, visits.orEmpty().map { it.toScheduledClass() })
    "LAST_VISIT" -> visit!!.toScheduledClass().let { HomeModule.LastVisitModule(id, visit.id, it, visit.toBooking(it), visit.staff.toModuleStaff()) }
    "LAST_VISIT_COMPACT" -> visit!!.toScheduledClass().let { HomeModule.LastVisitCompactModule(id, visit.id, it, visit.toBooking(it), visit.staff.toModuleStaff()) }
    "NEW_VIDEOS" -> HomeModule.NewVideosModule(id, videos.orEmpty().map {
        // A difficulty of "ADVANCED_PLUS" becomes the key "advanced_plus" and the label "Advanced
        // plus": underscores turn into spaces and only the first letter is capitalised.
        val difficulty = it.difficulty.lowercase()
        VideoEntity(it.id, it.title, "", it.instructor, it.category,
            VideoDifficultyData(difficulty, difficulty.replace('_', ' ').replaceFirstChar { c -> c.uppercase() }), it.durationSeconds, it.thumbnailUrl, "")
    })
    else -> null
}

/**
 * Both times must parse as ISO zoned date-times or ZonedDateTime.parse throws; the start goes into
 * ClassInfo with the site id, and the end is kept beside it.
 */
fun VisitResponse.toScheduledClass() = ClientScheduledClass(
    id, analyticsType, classId, name, siteId, locationId, locationName,
    ClassInfo(siteId, ZonedDateTime.parse(startDateTime)), ZonedDateTime.parse(endDateTime), status, waitlistPosition,
    lateCancel, livestream, room, staff.toModuleStaff(), review?.let { ReviewInfo(it.id, it.rating, it.comment) },
)

/**
 * valueOf throws IllegalArgumentException for any type other than the three AnalyticsType
 * constants, and the exception leaves toModule for the whole module.
 */
private val VisitResponse.analyticsType: AnalyticsType get() = AnalyticsType.valueOf(type)

/**
 * A blank photo URL is stored as null, the same as a missing one.
 */
private fun StaffResponse.toModuleStaff() = ModuleStaff(id, name, imageUrl?.takeIf { it.isNotBlank() })

/**
 * The date and time text use the device's default locale and the visit's own zone, in medium date
 * and short time styles.
 */
private fun VisitResponse.toSummary(scheduledClass: ClientScheduledClass): ProgramSummary {
    val start = scheduledClass.classInfo.startDateTime
    return ProgramSummary(
        name, null,
        ProgramSchedule(start.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
            start.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)), programId),
        staff.name, analyticsType,
        when (analyticsType) {
            // The when has no else branch, so a new AnalyticsType constant will not compile until
            // it is mapped here.
            AnalyticsType.ENROLLMENT -> ProgramType.ENROLLMENT
            AnalyticsType.APPOINTMENT -> ProgramType.APPOINTMENT
            AnalyticsType.CLASS -> ProgramType.CLASS
        },
        BookingLink.ClassPriceDefault, scheduledClass,
    )
}

/**
 * The session type id is the class id, else the appointment type id, else 0 when the visit has
 * neither.
 */
private fun VisitResponse.toBooking(scheduledClass: ClientScheduledClass) = VisitBooking(
    SessionTypeRef(classId ?: appointmentTypeId ?: 0), locationId, analyticsType, name,
    BookingTime.ClassTimeRange(scheduledClass.classInfo.startDateTime), status, scheduledClass,
)
