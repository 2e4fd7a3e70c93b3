/*
 * Builds one row of summary tiles for a class, choosing which tiles appear from activityTypeId and
 * formatting large numbers through the two extension functions below. Calories and points tiles
 * are always shown, miles and watts tiles only when activityTypeId is 1, and the heart-rate tile
 * only when it is above 1. Each tile gets an icon, a short value, a label, a longer description
 * and a test tag. Descriptions use summary_thousands_description where short values use the
 * default round_off_thousands format.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import java.text.DecimalFormat

@Composable
fun ClassTileSummary(
    miles: Double,
    calories: Int,
    averageBpm: Int,
    maxBpm: Int,
    points: Int,
    activityTypeId: Int,
    averageWatts: Double,
    maxWatts: Double
) {
    // Plain Resources is needed because getQuantityString and the formatting extensions take it
    // directly.
    val res = LocalContext.current.resources
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        if (activityTypeId == 1) {
            val milesModifier = Modifier.testTag("tag_miles")
            // The plural form is picked from miles.toInt(), so 1.9 miles counts as 1 while the
            // value still reads "1.9".
            SummaryTile(
                painterResource(id = R.drawable.ic_miles),
                miles.formatThousandsDouble(res),
                res.getQuantityString(R.plurals.miles, miles.toInt()),
                "${miles.formatThousandsDouble(res, R.string.summary_thousands_description)} ${
                    res.getQuantityString(
                        R.plurals.miles,
                        miles.toInt()
                    )
                }",
                milesModifier,
            )
        }
        val caloriesModifier = Modifier.testTag("tag_calories")
        SummaryTile(
            painterResource(id = R.drawable.ic_calories_new),
            calories.formatThousandsInt(res),
            stringResource(id = R.string.calories),
            "${calories.formatThousandsInt(res, R.string.summary_thousands_description)} ${
                stringResource(
                    id = R.string.calories
                )
            }",
            caloriesModifier,
        )

        if (activityTypeId > 1) {
            val bpmModifier = Modifier.testTag("tag_bpm")
            // Both heart rates are shown raw with no thousands scaling, e.g. "120/165", and passed
            // as ints into bpm_description.
            SummaryTile(
                painterResource(id = R.drawable.ic_heart_new),
                "$averageBpm/$maxBpm",
                stringResource(id = R.string.bpm),
                stringResource(
                    id = R.string.bpm_description,
                    averageBpm,
                    maxBpm
                ),
                bpmModifier,
            )
        }
        if (activityTypeId == 1) {
            // The two description values are computed up front because stringResource needs them
            // as format arguments.
            val averageWattsDescriptionFormat =
                averageWatts.formatThousandsDouble(res, R.string.summary_thousands_description)
            val maxWattsDescriptionFormat =
                maxWatts.formatThousandsDouble(res, R.string.summary_thousands_description)

            val wattsModifier = Modifier.testTag("tag_watts")
            SummaryTile(
                painterResource(id = R.drawable.ic_watts),
                "${averageWatts.formatThousandsDouble(res)}/${maxWatts.formatThousandsDouble(res)}",
                res.getString(R.string.watts),
                stringResource(
                    id = R.string.watts_description,
                    averageWattsDescriptionFormat,
                    maxWattsDescriptionFormat
                ),
                wattsModifier,
            )
        }
        val pointsModifier = Modifier.testTag("tag_points")
        // The points count itself picks the plural form, while the value and description switch to
        // thousands from 10000 upward.
        SummaryTile(
            painterResource(id = R.drawable.ic_trophy_new),
            points.formatThousandsInt(res),
            res.getQuantityString(R.plurals.points_label, points),
            "${points.formatThousandsInt(res, R.string.summary_thousands_description)} ${
                res.getQuantityString(
                    R.plurals.points_label,
                    points
                )
            }",
            pointsModifier,
        )
    }
}

/** Values of 10000 and above are shown in thousands using the given format resource. */
fun Double.formatThousandsDouble(
    resources: Resources,
    @StringRes stringResourceId: Int = R.string.round_off_thousands
): String = if (this >= 10000.0) {
    // Example: 12345.0 / 1000 is 12.345, which "0.#" rounds to "12.3" before it is inserted into
    // the resource; exactly 10000.0 gives "10".
    resources.getString(
        stringResourceId,
        DecimalFormat("0.#").format(this / 1000.0)
    )
} else {
    // Below the threshold at most one decimal digit is kept, with no grouping: 9876.54 becomes
    // "9876.5" and 3.0 becomes "3".
    val df = DecimalFormat("0.#")
    df.format(this)
}

/** Values of 10000 and above are shown in thousands using the given format resource. */
fun Int.formatThousandsInt(
    resources: Resources,
    @StringRes stringResourceId: Int = R.string.round_off_thousands
): String = if (this >= 10000) {
    // Dividing by 1000.0 keeps the fraction, so 15500 gives "15.5" rather than the 15 that integer
    // division would give.
    resources.getString(
        stringResourceId,
        DecimalFormat("0.#").format(this / 1000.0)
    )
} else {
    // Anything under 10000, negative numbers included, is printed as plain digits.
    this.toString()
}
