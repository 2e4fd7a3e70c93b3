package com.weldaza.fma.feature.home.presentation

import entity.ReviewInfo
import java.time.ZonedDateTime

/**
 * Where Home goes next. As such the last visit a module shows (what its card reads, with the details loaded later:
 * [review], [staffImageUrl], [startTime], [durationMinutes]); its subclasses are the detail screens to open.
 */
open class HomeNavigationEvent(
    val visitId: Long = 0,
    val visitType: VisitType = VisitType.CLASS,
    val classId: Long = 0,
    val locationId: Int = 0,
    val analyticsId: String = "",
    val title: String = "",
    val dateTimeText: String = "",
    val staffId: Long? = null,
    val staffImageRes: Int? = null,
    val staffName: String? = null,
    val spot: SpotLabel = SpotLabel.EmptySpot,
    val statusValue: String = "",
    val classTimeDate: String = "",
    val classTimeTime: String = "",
    val review: ReviewInfo? = null,
    val staffImageUrl: String? = null,
    val startTime: ZonedDateTime? = null,
    val durationMinutes: Long = 0,
    val clientId: String? = null,
) {
    val rating: Int? get() = review?.rating
    val reviewId: Long? get() = review?.id
    val subtitle: String get() = listOfNotNull(staffName, dateTimeText.takeIf { it.isNotBlank() }).joinToString(" \u00b7 ")

    /** This visit with the details its visit record adds. */
    fun withDetails(review: ReviewInfo?, staffImageUrl: String?, startTime: ZonedDateTime, durationMinutes: Long, clientId: String?) =
        HomeNavigationEvent(visitId, visitType, classId, locationId, analyticsId, title, dateTimeText, staffId, staffImageRes,
            staffName, spot, statusValue, classTimeDate, classTimeTime, review, staffImageUrl, startTime, durationMinutes, clientId)

    /** A class's details: [schedule] is the class instance id, [item] its site id. */
    class ShowDetails(private val schedule: Long, private val item: Long) : HomeNavigationEvent() {
        fun schedule() = schedule
        fun item() = item
    }

    /** An enrollment's details (the class screen in enrollment mode). */
    class ShowFlaggedDetails(private val schedule: Long, private val item: Long) : HomeNavigationEvent() {
        fun schedule() = schedule
        fun item() = item
    }

    /** An appointment's details ([schedule] the visit id, [item] the site id), new or legacy screen as flagged. */
    class ShowGatedDetails(private val schedule: Long, private val item: Long) : HomeNavigationEvent() {
        fun schedule() = schedule
        fun item() = item
    }

    /** The performance metrics of a past visit at site [siteId]. */
    class ShowMetrics(private val visit: HomeNavigationEvent, private val siteId: Long) : HomeNavigationEvent() {
        fun siteId(): Long = siteId
        fun visitId(): Long = visit.visitId
        fun visitName(): String = visit.title
        fun classDate(): String = visit.classTimeDate
        fun classTime(): String = visit.classTimeTime
        /** The visit's length in seconds. */
        fun duration(): Long = visit.durationMinutes * 60
        /** Home's visit record names no activity type: 0, the screen's default. */
        fun activityType(): Int = 0
    }
}
