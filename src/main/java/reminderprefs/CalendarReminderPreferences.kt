/*
 * Supplies the calendar reminder setting, which is stored as a string preference, as an Int.
 */
package reminderprefs

import android.content.Context
import android.content.SharedPreferences
import c2.CalendarReminderSource
import com.weldaza.akrfitness.R

class CalendarReminderPreferences(
    private val context: Context,
    private val preferences: SharedPreferences
) : CalendarReminderSource {

    /**
     * A missing key defaults to "0" and yields 0, "15" yields 15, and an unparsable string such as
     * "abc" also yields 0.
     */
    override val calendarReminder: Int
        get() {
            var reminder = 0
            try {
                val value = preferences.getString(context.getString(
                        R.string.preference_key_calendar_reminder), "0")
                if (value != null) {
                    reminder = value.toInt()
                }
            } catch (e: NumberFormatException) {
                // an unparsable value falls back to 0
            }

            return reminder
        }
}
