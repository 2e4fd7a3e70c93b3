/*
 * Shows the booking confirmation title for an appointment in a top-start aligned Box. It uses a
 * personalised string when a first name is given, and a generic one otherwise.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.model.Appointment

@Composable
fun AppointmentBookingDetailsView(
    modifier: Modifier = Modifier,
    appointment: Appointment,
    firstName: String? = null
) {
    // A missing session type gives an empty name, so the title still shows, with a blank where the
    // name would be.
    val name = appointment.sessionType?.name.orEmpty()
    val finalTitle =
        if (firstName != null) {
            stringResource(R.string.appointment_for_user_book_success, firstName, name)
        } else {
            stringResource(R.string.appointment_book_success, name)
        }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = finalTitle,
            style = MaterialTheme.typography.body2.copy(color = ThemeColors.primaryTextColor())
        )
    }
}
