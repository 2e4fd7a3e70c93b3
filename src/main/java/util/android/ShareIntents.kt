/*
 * Builds plain-text share messages for a schedule item, a booking view state or a class schedule
 * from localized string templates, and passes each message to createShareChooser. That function
 * logs a "Share" analytics event and wraps an ACTION_SEND text intent, with the app name as its
 * subject, in a system chooser. Times are formatted in the gym's timezone from GymStore, and dates
 * use DateFormatPatterns.datePattern().
 */
package util.android

import android.content.Context
import android.content.Intent
import android.text.Html

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.presentation.BookingViewState
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.AnalyticsTracker

import app.gym.GymStore
import datetime.DateFormatPatterns
import datetime.DateFormatUtils

import java.time.Instant
import java.time.temporal.ChronoUnit

fun buildScheduleItemShareIntent(ctx: Context, scheduleItem: ScheduleItem, isAppointmentBooked: Boolean): Intent {
    // The session type's default length, or 0 when the type or its length is absent; 0 triggers
    // the fallback below.
    val durationMinutes = (scheduleItem.sessionType?.defaultTimeLength ?: 0).toLong()
    // When there is no default length, the duration is the number of minutes between start and
    // end, so 10:00 to 10:45 gives 45.
    val duration = ctx.getString(R.string.visit_duration_min,
        if (durationMinutes == 0L) ChronoUnit.MINUTES.between(
            scheduleItem.localStartDateTime, scheduleItem.localEndDateTime)
        else durationMinutes)
    val tz = GymStore.getInstance(ctx).timezoneId
    // The booked template takes no duration; the not-booked template takes it as its third
    // argument, before the date and time.
    val shareText = if (isAppointmentBooked) {
        String.format(ctx.getString(R.string.share_booked_appointment),
            scheduleItem.sessionType?.name,
            scheduleItem.location?.name,
            scheduleItem.localStartDateTime?.let { DateFormatUtils.formatDate(it, DateFormatPatterns.datePattern())} ?: Instant.now(),
            scheduleItem.localStartDateTime?.let { DateFormatUtils.formatTime(it, zoneId = tz) } ?: Instant.now())
    } else {
        String.format(ctx.getString(R.string.share_not_booked_appointment),
            scheduleItem.sessionType?.name,
            scheduleItem.location?.name,
            duration,
            scheduleItem.localStartDateTime?.let { DateFormatUtils.formatDate(it, DateFormatPatterns.datePattern())} ?: Instant.now(),
            scheduleItem.localStartDateTime?.let { DateFormatUtils.formatTime(it, zoneId = tz) } ?: Instant.now())
    }

    return createShareChooser(ctx, shareText)
}

fun buildBookingStateShareIntent(ctx: Context, classShareView: BookingViewState?): Intent {
    val text = if (classShareView != null) {
        // A blank formatted time means the class time is TBD, so the TBD templates are used, which
        // take only the class, location and date.
        if (classShareView.formattedTime.isBlank()) {
            var additionalText = ctx.getString(
                if (classShareView.isBooked) R.string.share_class_booked_tbd
                else R.string.share_class_not_booked_tbd,
                classShareView.className, classShareView.locationName, classShareView.formattedDate
            )
            if (DevelopmentFlags.DEEP_LINKS_V1.isEnabled()) {
                // The deep link is appended after a space only when DEEP_LINKS_V1 is on; a null
                // link leaves just the trailing space.
                additionalText += " ${classShareView.deepLink ?: ""}"
            }
            additionalText
        } else if (DevelopmentFlags.INVITE_A_FRIEND_RESTRICTED.isEnabled()
            && classShareView.isBooked
        ) {
            // This branch needs a known time, the INVITE_A_FRIEND_RESTRICTED flag and a booked
            // class, and it takes precedence over the generic booked template.
            var additionalText = ctx.getString(
                R.string.share_class_booked_invite_friend,
                classShareView.className, classShareView.locationName, classShareView.formattedDate,
                classShareView.formattedTime
            )
            // The app-links label and link are appended whether or not DEEP_LINKS_V1 is on; with a
            // null link only a space is added.
            additionalText += " ${
                if (classShareView.deepLink != null)
                    ctx.getString(R.string.share_class_app_links) + " ${classShareView.deepLink}"
                else ""
            }"
            additionalText
        } else {
            var additionalText = ctx.getString(
                if (classShareView.isBooked) R.string.share_class_booked
                else R.string.share_class_not_booked,
                classShareView.className, classShareView.locationName, classShareView.formattedDate,
                classShareView.formattedTime
            )
            if (DevelopmentFlags.DEEP_LINKS_V1.isEnabled()) {
                additionalText += " ${classShareView.deepLink ?: ""}"
            }
            additionalText
        }
    } else {
        // A null view state gives null text, but a chooser is still built, with a null EXTRA_TEXT.
        null
    }

    return createShareChooser(ctx, text)
}

fun buildClassScheduleShareIntent(ctx: Context, classSchedule: ClassSchedule): Intent {
    // The class name may hold HTML markup, which fromHtml turns into plain text.
    val name = Html.fromHtml(classSchedule.classDescription?.name).toString()
    val location = classSchedule.location?.name
    val scheduleDate = DateFormatUtils.formatDate(classSchedule.startDateTime, DateFormatPatterns.datePattern())
    val timeZoneId = GymStore.getInstance(ctx).timezoneId
    val startTime = DateFormatUtils.formatTime(classSchedule.startDateTime, zoneId = timeZoneId)
    // TBD classes use the not-booked TBD template, so the start time computed above goes unused.
    val text = if (classSchedule.isTbd) {
        ctx.getString(
            R.string.share_class_not_booked_tbd,
            name,
            location,
            scheduleDate
        )
    } else {
        ctx.getString(
            R.string.share_class_not_booked,
            name,
            location,
            scheduleDate,
            startTime
        )
    }
    return createShareChooser(ctx, text)
}

/** Shares the link [url] of a class. */
fun Context.buildClassScheduleShareIntent(url: String): Intent = createShareChooser(this, url)

fun createShareChooser(ctx: Context, text: String?): Intent {
    // The event is logged each time a share intent is built, before the user picks a target.
    AnalyticsTracker.getInstance().trackSimpleEvent("Share")
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
        putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.bma_app_name))
    }
    // A null title leaves the chooser with the system's default title.
    return Intent.createChooser(sendIntent, null)
}
