/*
 * Renders the header of a class tile: an activity icon next to a column that holds the class name
 * above a detail line of date, optional start time and duration, with separators between them. The
 * composable receives preformatted strings and does only two things with its inputs: it picks the
 * icon from the activity type id and formats the duration through a string resource. Test tags on
 * the icon and on each text let UI tests find the elements.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeStyles

/**
 * Name, date, time and duration are shown as passed. activityTypeId only chooses the icon, and
 * classDurationDescription replaces what accessibility services read for the duration text.
 */
@Composable
fun ClassTileHeader(
    className: String,
    classDate: String,
    classTime: String,
    classDuration: String,
    activityTypeId: Int,
    classDurationDescription: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This is for the activity type icon
        Icon(
            modifier = Modifier
                .testTag("activity_type_icon")
                .width(40.dp)
                .height(40.dp),
            painter = painterResource(
                when (activityTypeId) {
                    // Only id 1 gets the cycling icon. Every other id, including unknown ones,
                    // falls back to the heart icon, so an activityTypeId of 3 shows the heart.
                    1 -> R.drawable.ic_cycling
                    else -> R.drawable.ic_heart_new
                }
            ),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(3.dp))
        // This is for the class header class name, date, time and duration
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Names longer than two lines are cut with an ellipsis, which keeps the header height
            // bounded.
            Text(
                modifier = Modifier
                    .testTag("class_name"),
                text = className,
                style = ThemeStyles.classTitle(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(
                modifier = Modifier.height(3.dp)
            )
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    modifier = Modifier
                        .testTag("class_date"),
                    text = classDate,
                    style = ThemeStyles.classDetail(),
                )
                // When classTime is empty, both the time text and its leading separator are
                // skipped, so the line reads date, separator, duration with no doubled separator.
                if (classTime.isNotEmpty()) {
                    ClassTileSeparator()
                    Text(
                        modifier = Modifier
                            .testTag("class_start_time"),
                        text = classTime,
                        style = ThemeStyles.classDetail(),
                    )
                }
                // This separator is drawn unconditionally because the date and the duration always
                // appear.
                ClassTileSeparator()
                // classDuration is passed as the format argument of the duration_hours string
                // resource rather than shown raw.
                Text(
                    modifier = Modifier
                        .semantics {
                            // Screen readers announce this description instead of the formatted
                            // duration text.
                            this.contentDescription = classDurationDescription
                        }
                        .testTag("class_duration"),
                    text = stringResource(id = R.string.duration_hours, classDuration),
                    style = ThemeStyles.classDetail(),
                )
            }
        }
    }
}
