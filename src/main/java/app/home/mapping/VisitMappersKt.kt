/*
 * Converts home-screen module entities into presentation models. Upcoming visits become StaffInfo:
 * a NextVisitCompactModule is always an appointment with an empty spot, and a NextVisitModule is a
 * class or enrollment whose spot label comes from the program's spot type. Past visits become
 * HomeNavigationEvent. For these, the kind of BookingTime decides the text. A time range gives the
 * date, a middle dot and the start time, plus separate medium-date and short-time fields. A
 * start-only time gives the date followed by the enrollment_time_tbd string resource, and both
 * separate fields are left blank.
 */
package app.home.mapping

import com.weldaza.akrfitness.R
import com.weldaza.fma.Application
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent
import com.weldaza.fma.feature.home.presentation.SpotLabel
import com.weldaza.fma.feature.home.presentation.StaffInfo
import com.weldaza.fma.feature.home.presentation.VisitType
import com.mindbodyonline.domain.ProgramType
import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import datetime.ZoneTimeFormatter
import home.BookingLink
import home.BookingTime
import entity.HomeModule
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Maps an [HomeModule.NextVisitCompactModule] to an [StaffInfo]
 */
internal fun HomeModule.NextVisitCompactModule.toAppointmentSummary() = StaffInfo(
    moduleId = this.moduleId,
    visitType = VisitType.APPOINTMENT,
    title = this.summary.title,
    linkStyle = BookingLink.ClassPriceDefault,
    imageTeaserUrl = this.summary.imageUrl,
    dateText = this.summary.schedule.dateText,
    timeText = this.summary.schedule.timeText,
    staffName = this.summary.staffName,
    programId = this.summary.schedule.programId,
    analyticsId = this.summary.analyticsType.toAnalyticsId(),
    loginNavigation = this.staff.toStaffInfo(),
    textFont = this.theme.getThemeFont(),
    spot = SpotLabel.EmptySpot
)

/**
 * Maps an [HomeModule.NextVisitModule] to an [StaffInfo]
 */
internal fun HomeModule.NextVisitModule.toProgramSummary() = StaffInfo(
    moduleId = this.moduleId,
    visitType = when (this.program.programType) {
        // Only ENROLLMENT maps to an enrollment visit. Every other program type is shown as a
        // CLASS.
        ProgramType.ENROLLMENT -> VisitType.ENROLLMENT
        else -> VisitType.CLASS
    },
    title = this.program.title,
    linkStyle = this.program.bookingLink,
    imageTeaserUrl = this.program.imageUrl,
    dateText = this.program.schedule.dateText,
    timeText = this.program.schedule.timeText,
    staffName = this.program.staffName,
    programId = this.program.schedule.programId,
    analyticsId = this.program.analyticsType.toAnalyticsId(),
    loginNavigation = this.staff.toClassStaffInfo(),
    textFont = this.theme.getThemeFont(),
    spot = this.program.spotType.toSpotLabel()
)

/**
 * Maps an [HomeModule.LastVisitModule] to an [HomeNavigationEvent]
 */
internal fun HomeModule.LastVisitModule.toClassVisit() = HomeNavigationEvent(
    visitId = this.visitId,
    visitType = VisitType.CLASS,
    classId = this.booking.sessionType.id,
    locationId = this.booking.locationId,
    analyticsId = this.booking.analyticsType.toAnalyticsId(),
    title = this.booking.name,
    dateTimeText = when (val time = this.booking.time) {
        is BookingTime.ClassTimeRange -> {
            "${
                DateFormatUtils.formatDateTime(
                    date = time.startTime,
                    pattern = DateFormatPatterns.defaultPattern()
                )
            } \u00b7 ${DateFormatUtils.formatTime(time.startTime)}"
        }
        is BookingTime.ClassTimeStart -> {
            "${
                DateFormatUtils.formatDate(
                    date = time.startDate,
                    pattern = DateFormatPatterns.defaultPattern()
                )
            } \u00b7 ${Application.instance.getString(R.string.enrollment_time_tbd)}"
        }
    },
    staffId = this.staff?.id,
    staffImageRes = this.staff?.imageRes,
    staffName = this.staff?.name,
    spot = this.booking.spotType.toSpotLabel(),
    statusValue = this.booking.statusValue,
    classTimeDate = this.booking.time.toDateText(),
    classTimeTime = this.booking.time.toTimeText(),
)

/**
 * Maps an [HomeModule.AppointmentVisitModule] to an [HomeNavigationEvent]
 */
internal fun HomeModule.LastVisitCompactModule.toAppointmentVisit() = HomeNavigationEvent(
    visitId = this.visitId,
    visitType = VisitType.APPOINTMENT,
    classId = this.appointment.sessionType.id,
    locationId = this.appointment.locationId,
    analyticsId = this.appointment.analyticsType.toAnalyticsId(),
    title = this.appointment.name,
    dateTimeText = when (val time = this.appointment.time) {
        is BookingTime.ClassTimeRange -> {
            "${
                DateFormatUtils.formatDateTime(
                    date = time.startTime,
                    pattern = DateFormatPatterns.defaultPattern()
                )
            } \u00b7 ${DateFormatUtils.formatTime(date = time.startTime)}"
        }

        is BookingTime.ClassTimeStart -> {
            "${
                DateFormatUtils.formatDate(
                    date = time.startDate,
                    pattern = DateFormatPatterns.defaultPattern()
                )
            } \u00b7 ${Application.instance.getString(R.string.enrollment_time_tbd)}"
        }
    },
    staffId = this.staff?.id,
    staffImageRes = this.staff?.imageRes,
    staffName = this.staff?.name,
    spot = SpotLabel.EmptySpot,
    statusValue = this.appointment.statusValue,
    classTimeDate = this.appointment.time.toDateText(),
    classTimeTime = this.appointment.time.toTimeText()
)

// Format BookingTime to date text
internal fun BookingTime.toDateText(): String {
    // A start-only booking has no concrete start instant, so it returns an empty string rather
    // than null. The date field then stays blank instead of repeating the combined dateTimeText.
    return when (this) {
        is BookingTime.ClassTimeRange -> this.startTime.formatMediumDate()
        is BookingTime.ClassTimeStart -> ""
    }
}

// Format ZonedDateTime to medium date text
internal fun ZonedDateTime.formatMediumDate(): String {
    // The MEDIUM localized style follows the JVM default locale. It prints the date as seen in
    // this value's own zone, with no conversion to the device's zone.
    return this.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
}

// Format BookingTime to time text
internal fun BookingTime.toTimeText(): String {
    // This matches toDateText case for case, so the separate date and time fields are either both
    // filled or both blank.
    return when (this) {
        is BookingTime.ClassTimeRange -> this.startTime.formatShortTimeWithZone()
        is BookingTime.ClassTimeStart -> ""
    }
}

// Format ZonedDateTime to short time text followed by its zone label
internal fun ZonedDateTime.formatShortTimeWithZone(): String {
    // The SHORT localized time uses the default locale and omits seconds. It uses the wall-clock
    // time in this value's own zone.
    val time = format(
        DateTimeFormatter.ofLocalizedTime(
            FormatStyle.SHORT
        )
    )

    // The local date-time is passed along with the zone id, so the label can depend on the moment
    // being formatted. orEmpty turns a null label into an empty string.
    val timeZone = ZoneTimeFormatter.formatZoned(this.toLocalDateTime(), this.zone?.id).orEmpty()

    // The space is always added, so when the zone label is empty the result ends with a trailing
    // space after the time text.
    return "$time $timeZone"
}
