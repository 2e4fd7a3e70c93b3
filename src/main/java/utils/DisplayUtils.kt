/*
 * Converts dp to pixels by density, rounding: 10 dp at 1.5 is 15.
 */
package utils

import android.util.DisplayMetrics
import kotlin.math.roundToInt

fun DisplayMetrics.dpToPx(dp: Int): Int = (dp * density).roundToInt()
