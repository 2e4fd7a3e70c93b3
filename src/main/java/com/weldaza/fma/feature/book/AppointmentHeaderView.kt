/*
 * Builds the centred header of an appointment screen. From top to bottom it shows a formatted
 * date, the session name in large semibold type, and a time range followed by the duration in
 * minutes. Existing appointments also get a status chip. The end of the range is computed from the
 * start plus the duration, so the caller passes only one time value.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import java.time.LocalDateTime

@Composable
fun AppointmentHeaderView(
    modifier: Modifier = Modifier,
    name: String = "",
    startDateTime: LocalDateTime = LocalDateTime.now(),
    duration: Int = 0,
    isNewAppointment: Boolean = true,
    isConfirmed: Boolean = false,
    timeZoneId: String = ""
) {
    val date =
        DateFormatUtils.formatDate(startDateTime, DateFormatPatterns.headerDateFormat()).orEmpty()
    // A 10:30 start with a duration of 45 gives 11:15. With the default zero duration, the range
    // starts and ends at the same instant.
    val endDateTime = startDateTime.plusMinutes(duration.toLong())
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 8.dp, top = 24.dp, end = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = date,
                style = MaterialTheme.typography.body1.copy(color = ThemeColors.secondaryTextColor())
            )
            Text(
                text = name,
                modifier = Modifier.padding(vertical = 12.dp),
                style = MaterialTheme.typography.h5.copy(
                    color = ThemeColors.primaryTextColor(),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            // Only the range is formatted with timeZoneId; the date line above is formatted
            // without it. The duration number is placed into the visit_duration_min string, which
            // is appended after a space.
            val time =
                DateFormatUtils.formatTimeRange(
                    startDateTime,
                    endDateTime,
                    timeZoneId
                ) + " " + stringResource(R.string.visit_duration_min, duration)
            Text(
                text = time,
                style = MaterialTheme.typography.body1.copy(color = ThemeColors.secondaryTextColor())
            )
            // New appointments show no chip. For existing appointments, isConfirmed chooses Booked
            // over Pending.
            if (!isNewAppointment) {
                BookingStatusChip(
                    modifier = Modifier.padding(top = 12.dp),
                    if (isConfirmed) BookingStatus.Booked
                    else BookingStatus.Pending
                )
            }
        }
    }
}
