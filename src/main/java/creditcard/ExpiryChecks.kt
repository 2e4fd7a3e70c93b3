package creditcard

import java.time.YearMonth

/** Card expiry: a card is good to the end of its expiry month. */
object ExpiryChecks {
    /** Whether a card expiring in [month] (1-12) of [year] has expired. */
    fun isExpired(month: String, year: String): Boolean = YearMonth.of(year.toInt(), month.toInt()).isBefore(YearMonth.now())
}
