// Replaces the maker's obfuscated c2.CalendarReminderSource: where the calendar helper reads how many minutes before
// a booked class its calendar event reminds the member.
package c2

interface CalendarReminderSource {
    val calendarReminder: Int
}
