/*
 * Runs the buy flows that booking screens start. The services screen, opened with a class, an
 * appointment or an enrollment, lists what can be bought for it. A tap puts the service in the
 * member's cart and starts checkout, and checkout pays with the first saved card. The openFor, tap
 * and checkout helpers are used in that order, and openFor signs in first. Discount codes are
 * tried on checkout, whose shown total must follow each code applied or removed. Results are read
 * from the server state: cart packages, passes and purchases.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.weldaza.fma.views.POSCheckoutActivity
import com.weldaza.fma.views.fragments.adapters.HeaderedListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import posapi.PosApi
import java.io.Serializable
import java.math.BigDecimal
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/** Buying what a class, an appointment or an enrollment needs, as their detail screens open the buy screen. */
@RunWith(RobolectricTestRunner::class)
class BuyForBookingTest {
    /**
     * A getter, so each read reflects the latest cart, passes and purchases.
     */
    private val member get() = server.state.members.getValue("u-1001")

    /**
     * The first matching day from tomorrow on, never today; on a Friday, asking for Sunday gives
     * the day after tomorrow.
     */
    private fun next(day: (DayOfWeek) -> Boolean): LocalDate =
        generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.first { day(it.dayOfWeek) }

    /** The services screen opened with [extra] (posServicesFragment_ARG_*) and, once listed, the names of its entries. */
    private fun openFor(extra: String, value: Serializable): Pair<BuyServicesActivity, List<String>> {
        signIn()
        val intent = Intent(app, BuyServicesActivity::class.java)
            .putExtra("posServicesFragment_ARG_$extra", value).putExtra("posServicesFragment_ARG_REGION", "details")
        val screen = Robolectric.buildActivity(BuyServicesActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(android.R.id.list)
        // The list fills asynchronously; a missing adapter counts as zero rows.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter as HeaderedListAdapter<*>
        // mapNotNull skips rows that are not services; each service shows its item's name, or its
        // package's name when it has no item, which the !! requires.
        return screen to (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? PosListItem.ServiceItem)?.service }
            .map { it.item?.name ?: it.`package`!!.name }
    }

    /** Taps [name] in the screen's list: the checkout (or other screen) it starts. */
    private fun BuyServicesActivity.tap(name: String): Intent {
        val list = findViewById<RecyclerView>(android.R.id.list)
        val adapter = list.adapter as HeaderedListAdapter<*>
        // Only item names are matched, and first throws if no row has the name.
        val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? PosListItem.ServiceItem)?.service?.item?.name == name }
        // Only laid-out rows have view holders, so the row is scrolled to and awaited before the
        // click.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // peek waits without consuming the start; the next call takes it and returns its intent.
        waitUntil { shadowOf(this).peekNextStartedActivityForResult() != null }
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    /** The checkout [intent] opens, once its saved cards are listed, with the first card chosen. */
    private fun checkout(intent: Intent): POSCheckoutActivity {
        val pay = Robolectric.buildActivity(POSCheckoutActivity::class.java, intent).setup().get()
        val cards = pay.requireViewById<RecyclerView>(R.id.checkout_cards)
        // Waits for exactly two entries before choosing a card.
        waitUntil { cards.adapter?.itemCount == 2 }
        // Idling the main looper lets the rows lay out so that position 0 has a view holder to
        // click.
        shadowOf(Looper.getMainLooper()).idle()
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return pay
    }

    /**
     * The total as displayed, with currency formatting, such as $22.00.
     */
    private fun POSCheckoutActivity.total() = requireViewById<TextView>(R.id.view_todays_total_amount).text.toString()

    @Test
    fun aClassesPricingOptionsAreSoldThroughCheckoutAndThePurchaseGoesBackToTheClass() {
        // Morning Spin at Downtown (weekdays; schedule entry 0), sorted as Downtown's settings say: highest price first
        val spin = next { it.value <= 5 }.format(DateTimeFormatter.BASIC_ISO_DATE).toInt() * 100
        val (screen, names) = openFor("CLASS", ClassTypeObject(id = spin, name = "Morning Spin"))
        assertEquals(listOf("Unlimited Monthly", "10 Class Pack", "Drop-in Class"), names)

        val checkout = screen.tap("Drop-in Class")
        // The tap itself fills the cart before checkout opens.
        assertEquals("Drop-in Class", member.cart.packages.single().service.name)
        val pay = checkout(checkout)
        pay.requireViewById<View>(R.id.checkout_buy).performClick()
        waitUntil { pay.isFinishing }
        assertEquals(POSCheckoutActivity.RESULT_PURCHASE_COMPLETE, shadowOf(pay).resultCode)
        // Drop-in Class is service 401, so the new pass follows the member's existing 402.
        assertEquals(listOf(402, 401), member.passes.map { it.serviceId })

        // The checkout's result is delivered back to the services screen, which passes the same
        // code on as its own result.
        shadowOf(screen).receiveResult(checkout, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        assertEquals(POSCheckoutActivity.RESULT_PURCHASE_COMPLETE, shadowOf(screen).resultCode)
    }

    @Test
    fun anAppointmentsServicesAndAnEnrollmentsSessionsAreSold() {
        // Starts two days from now at 10:00 local time and has no end.
        val training = Appointment(sessionType = SessionType(301, "Personal Training", null, null, 60),
            staff = Staff(12L, "Daniel", "Kim", "", ""), location = Location(101, "AKR Fitness Downtown", 0.0, 0.0),
            localStartDateTime = LocalDateTime.now().plusDays(2).withHour(10).withMinute(0), localEndDateTime = null)
        // second drops the screen and keeps only the listed names.
        assertEquals(listOf("Personal Training Session"), openFor("APPOINTMENT", training).second)

        // Intro to Lifting, four Sundays at Downtown
        val zone = ZoneId.of("America/Los_Angeles")
        // The course runs from the next Sunday to three weeks later, which makes four Sundays;
        // each date is midnight in the given zone, converted to a Date.
        val first = next { it == DayOfWeek.SUNDAY }
        fun date(day: LocalDate) = Date.from(day.atStartOfDay(zone).toInstant())
        val course = ClassSchedule(1, ClassDescription(205, "Intro to Lifting", ""), Location(101, "AKR Fitness Downtown", 0.0, 0.0),
            null, date(first), date(first.plusWeeks(3)), null, null, zone.id, false, true, emptyMap())
        val (screen, names) = openFor("ENROLLMENT", course)
        assertEquals(listOf("Course Session"), names)
        screen.tap("Course Session")
        // One tap on the course adds one Course Session package for each of its four sessions.
        assertEquals(List(4) { "Course Session" }, member.cart.packages.map { it.service.name })
    }

    @Test
    fun anUnknownDiscountCodeIsRefusedAndAKnownOneLowersWhatIsPaid() {
        signIn()
        var added = false
        // Adds service 401 to the cart directly through the API; the failure callback rethrows, so
        // an error fails the test.
        PosApi.addCatalogItemToCart(server.studio.siteId, null, CatalogItem("401"), { added = true }, { throw it })
        waitUntil { added }
        // Checkout for the same item, opened without going through the services screen.
        val pay = checkout(POSCheckoutActivity.createIntentForService(app, CatalogItem("401", "Drop-in Class"), null, null, null, null))
        val code = pay.requireViewById<EditText>(R.id.checkout_discount_code)
        fun apply(text: String) {
            code.setText(text)
            pay.requireViewById<View>(R.id.checkout_discount_apply).performClick()
        }
        apply("SPRING50")
        // A refused code is reported as the field's error, and the total stays at $22.00.
        waitUntil { code.error != null }
        assertEquals("The discount code SPRING50 is not valid", code.error.toString())
        assertEquals("$22.00", pay.total())

        // The code is accepted whatever its case; both welcome10 and WELCOME10 bring the total to
        // $19.80, which is $22.00 times 0.9.
        apply("welcome10")
        waitUntil { pay.total() == "$19.80" }
        // Removing the code restores the full price, so the code can be applied again.
        pay.requireViewById<View>(R.id.checkout_discount_remove).performClick()
        waitUntil { pay.total() == "$22.00" }
        apply("WELCOME10")
        waitUntil { pay.total() == "$19.80" }

        pay.requireViewById<View>(R.id.checkout_buy).performClick()
        waitUntil { pay.isFinishing }
        // The purchase is recorded at the discounted amount.
        assertEquals(BigDecimal("19.80"), member.purchases.single().amount)
    }
}
