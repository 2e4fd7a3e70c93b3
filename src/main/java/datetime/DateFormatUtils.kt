package datetime

import com.mindbodyonline.android.util.time.FastDateFormat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** The app's date formats. */
object DateFormatUtils {
    /** The medium date format of [locale] ("Jan 5, 2026"), as contract terms show their dates. */
    @JvmStatic
    fun forLocale(locale: Locale): FastDateFormat =
        FastDateFormat.getInstance((DateFormat.getDateInstance(DateFormat.MEDIUM, locale) as SimpleDateFormat).toPattern(), locale)
}
