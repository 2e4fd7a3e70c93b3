/*
 * Tests the profile's passes and wallet tabs, acting for a family member, adding and removing
 * cards, and the waiver text. Each tab is hosted in NavHostActivity, given time to fill its list,
 * and laid out so every row is bound. Each row is then flattened into its visible, non-blank texts
 * for comparison. Test data is added directly to the server's member record before a tab opens.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.host.signIn
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.standin.MemberPass
import com.weldaza.standin.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ProfileTabsTest {
    /**
     * A getter, so it reads the server's current record each time.
     */
    private val member get() = HostApplication.server!!.state.members.getValue("u-1001")

    /** Opens the tab, waits for its list, and returns the texts of each row (blank ones left out). */
    private fun open(tab: Class<out Fragment>, listId: Int, rows: Int = 1): RecyclerView {
        // Hosts the fragment, waits until the list has at least the given number of rows, and lays
        // it out. The list itself is returned, not its texts.
        val host = NavHostActivity.open(tab)
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(listId)
        waitUntil { (list.adapter?.itemCount ?: 0) >= rows }
        layOut(list)
        return list
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 6000)
    }

    /**
     * One list of texts per adapter position. Every position must have a bound holder, which is
     * why callers run layOut first.
     */
    private fun RecyclerView.texts() = (0 until adapter!!.itemCount).map { position ->
        texts(findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * A depth-first walk over the row. Button extends TextView, so button labels such as "Buy" and
     * "Add a card" appear. Only each TextView's own visibility is checked, not that of its
     * parents.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun passesTabListsActiveAndUsedUpPasses() {
        signIn("u-1001")
        member.passes += MemberPass(401, 0, LocalDate.now().minusDays(5))
        // rows = 4 matches the four expected rows: two headers and two passes.
        val list = open(ProfilePassesFragment::class.java, R.id.list, rows = 4)
        // The expiry text depends on the current date, so it is read back from row 1 and only its
        // prefix is checked.
        val expires = list.texts()[1][1]
        assertEquals(
            listOf(listOf("Active"), listOf("10 Class Pack", expires, "7 of 10 remaining"), listOf("Inactive"), listOf("Drop-in Class", "1 of 1 used")),
            list.texts(),
        )
        assertTrue(expires.startsWith("Expires "))
    }

    @Test
    fun memberWithoutPassesIsOfferedTheBuyTab() {
        signIn("u-1002")
        val list = open(ProfilePassesFragment::class.java, R.id.list, rows = 2)
        assertEquals(listOf(listOf("Active"), listOf("No active passes. Buy a pass to book your next class.", "Buy")), list.texts())
    }

    @Test
    fun familyMemberActedForSeesTheirOwnPasses() {
        signIn("u-1001")
        // The selection is made only after the user list has loaded. The passes tab then shows
        // u-1002's empty state, the same as when u-1002 signs in directly.
        GlobalContext.get().get<UserViewModel>().apply { waitUntil { isLoading.value == false } }.selectUser("u-1002", "profile")
        val list = open(ProfilePassesFragment::class.java, R.id.list, rows = 2)
        assertEquals(listOf(listOf("Active"), listOf("No active passes. Buy a pass to book your next class.", "Buy")), list.texts())
    }

    @Test
    fun walletShowsBalanceCardsAndPurchasesAndRemovesADebitCard() {
        signIn("u-1001")
        member.purchases += Purchase("p-1", 402, "10 Class Pack", BigDecimal("170.00"), "card-1", LocalDate.now().minusDays(3))
        // Nine rows: three section headers plus the balance row, three payment rows, the add-card
        // row and one purchase.
        val list = open(ProfileWalletFragment::class.java, R.id.purchase_list, rows = 9)
        val rows = list.texts()
        assertEquals(listOf("Account balance"), rows[0])
        assertEquals("-$15.00", rows[1].last())
        assertEquals(listOf("Payment methods"), rows[2])
        // take(3) keeps only the first three texts because the row holds more.
        assertEquals(listOf("Visa", "4242", "Alex Rivera"), rows[3].take(3))
        assertEquals(listOf("MasterCard", "5555", "Expired 01/2024"), rows[4])
        assertEquals(listOf("Gift card", "$25.00", "#GC1001"), rows[5])
        assertEquals(listOf("Add a card"), rows[6])
        assertEquals(listOf("Purchase history"), rows[7])
        // Index 1 of the purchase row is skipped, so only the name and the price are compared.
        assertEquals(listOf("10 Class Pack", "$170.00"), listOf(rows[8][0], rows[8][2]))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap guard of the trash icon
        // Row 4 is the expired MasterCard. Removing it leaves 8 rows, and the server keeps only
        // the credit card and the gift card.
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.trashCanImage).performClick()
        waitUntil { list.adapter!!.itemCount == 8 }
        // Removing a row changes the positions, so the list is laid out again before reading.
        layOut(list)
        assertEquals(listOf("Visa", "Gift card"), list.texts().slice(3..4).map { it.first() })
        assertEquals(listOf("CreditCard", "GiftCard"), member.paymentMethods.map { it.type })
    }

    @Test
    fun walletOfAMemberWithoutCardsAddsOne() {
        signIn("u-1002")
        val list = open(ProfileWalletFragment::class.java, R.id.purchase_list, rows = 4)
        // A member with no cards gets an empty-state row in place of the payment methods.
        assertEquals(listOf("No saved cards. Add a card to check out faster.", "Add a card"), list.texts()[3])
        val host = list.context as Activity
        // The button starts the card screen for a result, and the Robolectric shadow records the
        // intent.
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<Button>(R.id.exploreButton).performClick()

        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(AddPaymentCardActivity::class.java, intent).setup().get()
        screen.requireViewById<EditText>(R.id.card_number).setText("5555555555554444")
        screen.requireViewById<EditText>(R.id.card_exp_month).setText("12")
        screen.requireViewById<EditText>(R.id.card_exp_year).setText("2031")
        screen.requireViewById<Button>(R.id.card_save).performClick()
        waitUntil { screen.isFinishing }
        // The host gets the result by hand through receiveResult, with the code the card screen
        // set. The host's result handling then reloads the list.
        shadowOf(host).receiveResult(intent, shadowOf(screen).resultCode, null)
        // Five rows, one more than the four awaited, once the new card is listed.
        waitUntil { list.adapter!!.itemCount == 5 }
        layOut(list)
        assertEquals(listOf("MasterCard", "4444", "Sam Rivera"), list.texts()[3].take(3))
    }

    @Test
    fun liabilityWaiverShowsTheStudiosText() {
        signIn("u-1001")
        val host = NavHostActivity.open(LiabilityWaiverFragment::class.java)
        val text = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<TextView>(R.id.liabilityWaiver)
        waitUntil { text.text.isNotEmpty() }
        assertTrue(text.text.startsWith("I take part in classes at my own risk"))
    }
}
