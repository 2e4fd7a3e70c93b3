/*
 * Robolectric test of the share intents built for a class schedule and for a booking state.
 * sharedText unwraps the chooser intent to its inner send intent, checks its plain-text type and
 * subject, and returns the text. The assertions fix the wording of each case: a scheduled class, a
 * booked class with a deep link, and an unbooked class with no time and no link.
 */
package util.android

import android.content.Intent
import com.weldaza.fma.feature.book.presentation.BookingViewState
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ShareIntentsTest {
    private fun Intent.sharedText(): String {
        assertEquals(Intent.ACTION_CHOOSER, action)
        @Suppress("DEPRECATION")
        val send = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals("AKR Fitness", send.getStringExtra(Intent.EXTRA_SUBJECT))
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun sharingTellsTheClassPlaceAndTimeWithTheLinkToBookIt() {
        // Built in the system's default zone, so the shared time reads 6:00 PM whatever zone the
        // test machine uses.
        val start = Date.from(LocalDateTime.of(2026, 12, 14, 18, 0).atZone(ZoneId.systemDefault()).toInstant())
        // The name holds the HTML entity &amp;, and the shared text must show it decoded, as
        // "Pilates & Core".
        val schedule = ClassSchedule(1, ClassDescription(3, "Pilates &amp; Core", null),
            Location(1, 1, "Downtown", "12 Main St", "Springfield", 0.0, 0.0), null, start, start, start, start,
            null, false, true, linkedMapOf("Mon" to true))
        assertEquals("Check out Pilates & Core at Downtown on Mon, Dec 14, 2026 at 6:00 PM.",
            buildClassScheduleShareIntent(app, schedule).sharedText())

        val booked = BookingViewState("Yoga", "Uptown", "Tue, Dec 15, 2026", "7:30 AM", isBooked = true,
            deepLink = "https://akr.example/class/9")
        assertEquals("I'm going to Yoga at Uptown on Tue, Dec 15, 2026 at 7:30 AM. Join me! https://akr.example/class/9",
            buildBookingStateShareIntent(app, booked).sharedText())
        val tbd = booked.copy(formattedTime = "", isBooked = false, deepLink = null)
        // An empty time gives "(time to be announced)", and not being booked gives the "Check out"
        // wording. With no deep link, the text ends in a space where the link would go.
        assertEquals("Check out Yoga at Uptown on Tue, Dec 15, 2026 (time to be announced). ",
            buildBookingStateShareIntent(app, tbd).sharedText())
    }
}
