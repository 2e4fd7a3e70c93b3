/*
 * Checks the member card screen under Robolectric for different gym settings, and that leaving it
 * early stays quiet. openCard signs in and stores a GymInfo built from the given settings and a
 * contact title in the credentials manager before opening the fragment, so the screen starts with
 * those settings. It then waits until the card id text has been filled. The tests read texts and
 * visibilities from the fragment's view and wait for the barcode image to be drawn.
 */
package com.weldaza.fma.views.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.weldaza.akrfitness.R
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.model.Contact
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.feature.buy.BuyTestSupport
import com.weldaza.fma.host.AppTestSupport.mainThreadCrashes
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProfileMemberCardTest {
    private fun openCard(settings: GymSettings): View {
        BuyTestSupport.signIn("u-1001")
        val studio = HostApplication.server!!.studio
        // Set before the fragment opens, so the card reads these settings when it loads.
        Application.instance.credentialsManager.setGymInfo(GymInfo(studio.siteId, 1, settings, Contact(title = "AKR Fitness Downtown")))
        val view = NavHostActivity.open(ProfileMemberCardFragment::class.java).childFragmentManager.primaryNavigationFragment!!.requireView()
        // The card id fills in asynchronously, so the test waits for it before returning the view.
        waitUntil { view.findViewById<TextView>(R.id.member_card_id)!!.text.isNotEmpty() }
        return view
    }

    /**
     * The !! makes a missing view fail at this call.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theMemberCardShowsTheMemberAndTheBarcodeOfTheirCheckInId() {
        val view = openCard(GymSettings(barcodeType = "CODE_128"))
        // The toolbar title comes from the contact title stored in GymInfo.
        assertEquals("AKR Fitness Downtown", view.findViewById<Toolbar>(R.id.appToolbar)!!.title)
        assertEquals("Alex Rivera", view.text(R.id.profile_client_name))
        assertEquals("alex@example.com", view.text(R.id.profile_client_mail))
        assertEquals("(206) 555-0199", view.text(R.id.profile_client_phone))
        assertEquals("10016", view.text(R.id.member_card_id))
        val barcode = view.findViewById<ImageView>(R.id.member_card_barcode)!!
        // The barcode drawable is set only after rendering, so the test waits for it.
        waitUntil { barcode.drawable != null }
        assertNotNull(barcode.drawable)
        // The loading indicator is hidden once the card has finished loading.
        assertEquals(View.GONE, view.findViewById<View>(R.id.member_card_loading)!!.visibility)
    }

    @Test
    fun eastsideKeepsTheContactDetailsOffTheCardAndScansEan13() {
        val view = openCard(GymSettings(barcodeType = "EAN_13", isContactVisible = false))
        assertEquals("Alex Rivera", view.text(R.id.profile_client_name))
        // With isContactVisible false, the mail, phone and address rows are all hidden.
        for (id in listOf(R.id.profile_client_mail, R.id.profile_client_phone, R.id.profile_client_address)) {
            assertEquals(View.GONE, view.findViewById<View>(id)!!.visibility)
        }
        // the check-in ID padded to the format's 13 digits
        assertEquals("0000000010016", view.text(R.id.member_card_id))
        val barcode = view.findViewById<ImageView>(R.id.member_card_barcode)!!
        waitUntil { barcode.drawable != null }
    }

    @Test
    fun leavingTheCardBeforeTheProfileHasLoadedShowsNoError() {
        BuyTestSupport.signIn("u-1001")
        // A list of Throwables that the test expects to stay empty.
        val crashes = mainThreadCrashes()
        val host = NavHostActivity.open(ProfileMemberCardFragment::class.java)
        // Removes the fragment at once, before the profile has had a chance to load.
        host.parentFragmentManager.beginTransaction().remove(host).commitNow()
        // Runs pending main-thread work, so any late response arrives after the removal.
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Throwable>(), crashes)
        // No dialog may have been shown at all.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
