/*
 * Schedules and cancels exact wake-up alarms that broadcast to AlarmReceiver a configured number
 * of minutes before a class starts. Both paths build an intent with the same action and a request
 * code derived from the class and site ids. Because of that, cancelling finds the PendingIntent
 * created when scheduling, and rescheduling the same class and site replaces it. Scheduling reads
 * the minutes-before value from the gym settings in GymStore. It does nothing when that value is
 * missing or exact alarms are not allowed.
 */
package com.weldaza.fma.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import checkin.CheckInData
import com.weldaza.fma.services.AlarmReceiver
import app.gym.GymStore
import logging.Logger
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

// Request code that tells apart the alarms of different classes and sites
private fun requestCode(
    classId: Int,
    siteId: Int,
): Int {
    // For example, classId 2 and siteId 5 give 2 * 31 + 5 = 67.
    return classId * 31 + siteId
}

fun cancelCheckInAlarm(
    context: Context,
    classId: Int,
    siteId: Int,
) {
    val intent =
        Intent(
            context,
            AlarmReceiver::class.java,
        ).setAction("com.weldaza.akrfitness.CHECK_IN_NOTIFICATION_ALARM")
    val requestCode = requestCode(classId, siteId)
    // PendingIntent matching uses the action, target and request code but not extras, so this
    // extra-less intent matches the one built in scheduleCheckInAlarm.
    val actionIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE),
        )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(actionIntent)
    Logger.tree.log("Check in Alarm (%1\$d) canceled", requestCode)
}

private fun getAlarmTimeMillis(
    classDateTime: ZonedDateTime,
    selfCheckInAlarmMin: Int,
): Long {
    // Keeping the class's own zone makes the epoch millis absolute; a 10:00 class with 15 minutes
    // gives an alarm at 9:45 in the studio's zone.
    val alarmTime = classDateTime.minusMinutes(selfCheckInAlarmMin.toLong())
    val alarmTimeMillis = alarmTime.toInstant().toEpochMilli()

    val instantTime = Instant.ofEpochMilli(alarmTimeMillis)
    Logger.tree.log("Scheduling alarm for current time zone: " + ZonedDateTime.ofInstant(instantTime, ZoneId.systemDefault()))
    Logger.tree.log("Scheduling alarm for studio time zone: " + ZonedDateTime.ofInstant(instantTime, classDateTime.zone))

    return alarmTimeMillis
}

fun scheduleCheckInAlarm(
    context: Context,
    checkInData: CheckInData,
) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // From Android 12 (S) exact alarms need permission, checked here; below S they are always
    // allowed.
    if ((
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                alarmManager.canScheduleExactAlarms()
        ) ||
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    ) {
        val checkInTime = Calendar.getInstance()

        val gymInfo = GymStore.getInstance(context).gymInfo
        val settings = gymInfo?.settings
        val selfCheckInAlarmMin = settings?.selfCheckInAlarmMin

        // Without a configured lead time there is nothing to compute, so the method returns
        // without scheduling.
        if (gymInfo == null || settings == null || selfCheckInAlarmMin == null) {
            return
        }

        // The Calendar only carries the computed millis, used for the alarm and its log line.
        checkInTime.timeInMillis = getAlarmTimeMillis(
            checkInData.classTime,
            selfCheckInAlarmMin.toInt(),
        )

        val extras = Bundle().apply {
            putParcelable("check_in_data", checkInData)
        }

        val intent =
            Intent(
                context,
                AlarmReceiver::class.java,
            ).setAction("com.weldaza.akrfitness.CHECK_IN_NOTIFICATION_ALARM")
                .putExtras(extras)
        // FLAG_UPDATE_CURRENT swaps in the new CheckInData extras when an alarm for this class and
        // site already exists.
        val requestCode = requestCode(checkInData.classId.toInt(), checkInData.siteId)
        val actionIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE),
            )
        // RTC_WAKEUP uses wall-clock time and wakes the device, and AllowWhileIdle lets the alarm
        // fire during Doze.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            checkInTime.timeInMillis,
            actionIntent,
        )

        Logger.tree.log("Check in Alarm (%1\$d) registered for %2\$s", requestCode, checkInTime)
    }
}
