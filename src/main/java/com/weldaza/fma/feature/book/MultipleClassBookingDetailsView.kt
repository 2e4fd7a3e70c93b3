/*
 * Renders a recurring sign-up's confirmation as a column of body2 lines spaced 4dp apart: an
 * optional "booked for" line, then one line per class.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.model.ClassData
import datetime.DateFormatPatterns
import datetime.DateFormatUtils

/** The classes a recurring sign-up booked (for [clientName] when a family member): each with its day and time. */
@Composable
fun MultipleClassBookingDetailsView(modifier: Modifier = Modifier, details: List<ClassData>, clientName: String?) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // When clientName is null, the line is skipped.
        if (clientName != null) {
            Text(stringResource(R.string.booked_for_user, clientName), style = MaterialTheme.typography.body2.copy(color = ThemeColors.bodyText()))
        }
        // Each line joins the class name and its formatted start with " · ", dropping a null name
        // or an empty date. For example, a class with only a name shows just the name, and one
        // with neither shows an empty line.
        details.forEach { classData ->
            Text(
                text = listOfNotNull(
                    classData.classDescription?.name,
                    DateFormatUtils.formatDate(classData.startDateTime, DateFormatPatterns.classConfirmationPattern()).takeIf { it.isNotEmpty() },
                ).joinToString(" · "),
                style = MaterialTheme.typography.body2.copy(color = ThemeColors.bodyText()),
            )
        }
    }
}
