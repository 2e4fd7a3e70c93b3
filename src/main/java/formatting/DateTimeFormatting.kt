package formatting

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Date and time of day as details show them, in the user's locale. */
fun dateTimeFormatter(): DateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
