/*
 * Turns appointments, class schedules and class types into a SessionSummary holding location,
 * description, staff line and time text. The time text is always a time part, then " | ", then a
 * date part. For TBD class schedules and class types, the TBD string replaces the time part.
 * Appointments and schedules format times in the GymStore timezone; class types are formatted
 * without a timezone.
 */
package schedule.summary

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.Application
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.fullName
import com.mindbodyonline.domain.ClassTypeObject
import app.gym.GymStore
import datetime.DateFormatPatterns
import datetime.DateFormatUtils

// Converts domain model entities into [SessionSummary].

fun fromAppointment(appointment: Appointment, context: Context): SessionSummary {
    // Reads Application.instance, so this throws if called before Application.onCreate; null
    // settings leave the appointment length shown.
    val settings = Application.instance.credentialsManager.settings
    val hideAppointmentLength = settings?.hideAppointmentLength ?: false
    val location = appointment.location?.name
    val description = appointment.sessionType?.name
    // The staff line is built only when the full name is non-null and non-empty.
    val staff = if (!appointment.staff?.fullName().isNullOrEmpty()) {
        context.getString(R.string.pos_item_header_staff_name, appointment.staff?.fullName())
    } else null

    val timeZone = GymStore.getInstance(context).timezoneId
    val time = StringBuilder()
    // When the gym hides appointment length, a null end is passed, so formatTimeRange gets only
    // the start.
    val end = if (hideAppointmentLength) null else appointment.localEndDateTime
    time.append(DateFormatUtils.formatTimeRange(appointment.localStartDateTime, end, timeZone))
    time.append(" | ")
    time.append(DateFormatUtils.formatDate(appointment.localStartDateTime, DateFormatPatterns.summaryDateFormat()))

    return SessionSummary(location, description, staff, time.toString())
}

fun fromClassSchedule(classSchedule: ClassSchedule, context: Context): SessionSummary {
    val location = classSchedule.location?.getName()
    val description = classSchedule.classDescription?.getName()
    // Any non-null staff produces a staff line here, even one with an empty name.
    val staff = classSchedule.staff?.let { context.getString(R.string.pos_item_header_staff_name, it.name) }

    val timeZone = GymStore.getInstance(context).timezoneId
    val time = StringBuilder()
    // TBD replaces only the time range; the date range is still appended after the separator.
    if (classSchedule.isTbd) {
        time.append(context.getString(R.string.enrollment_time_tbd))
    } else {
        time.append(DateFormatUtils.formatScheduleTimeRange(classSchedule.startDateTime, classSchedule.localEndTime, timeZone))
    }
    time.append(" | ")
    time.append(DateFormatUtils.formatDateRange(classSchedule.localStartDate, classSchedule.localEndDate, DateFormatPatterns.summaryDateFormat()))
    return SessionSummary(location, description, staff, time.toString())
}

fun fromClassType(classType: ClassTypeObject, context: Context): SessionSummary {
    val location = classType.location?.studioName
    val description = classType.name
    // The staff value itself is the format argument for the header string.
    val staff = classType.staff?.let { context.getString(R.string.pos_item_header_staff_name, it) }

    val time = StringBuilder()
    if (classType.isClassTimeTBD) {
        time.append(context.getString(R.string.enrollment_time_tbd))
    } else {
        // No timezone is passed here, unlike the other two builders.
        time.append(DateFormatUtils.formatClassTimeRange(classType.startDateTime, classType.endDateTime))
    }
    time.append(" | ")
    // The date part comes from the start date-time alone, not a start-to-end range.
    val localStartDate = classType.startDateTime
    time.append(DateFormatUtils.formatDateTime(localStartDate, DateFormatPatterns.summaryDateFormat()))
    return SessionSummary(location, description, staff, time.toString())
}
