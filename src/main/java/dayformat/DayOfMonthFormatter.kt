/*
 * Picks an ordinal suffix string resource from the day's last digits and formats the day into it.
 */
package dayformat

import android.content.Context
import com.weldaza.akrfitness.R

/** A day of the month as an ordinal ("1st", "22nd"). */
object DayOfMonthFormatter {
    @JvmStatic
    fun format(context: Context, day: Int): String {
        val suffix = when {
            // This check comes first so that 11, 12, 13 and 111 take th rather than st, nd or rd;
            // 22 still gives nd.
            day % 100 in 11..13 -> R.string.ordinal_th
            day % 10 == 1 -> R.string.ordinal_st
            day % 10 == 2 -> R.string.ordinal_nd
            day % 10 == 3 -> R.string.ordinal_rd
            else -> R.string.ordinal_th
        }
        return context.getString(suffix, day)
    }
}
