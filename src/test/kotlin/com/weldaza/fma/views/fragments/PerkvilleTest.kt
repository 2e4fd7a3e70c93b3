package com.weldaza.fma.views.fragments

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PerkvilleTest {
    private fun sendInvitation(view: View): String {
        val shown = ShadowDialog.getShownDialogs().size
        view.findViewById<Button>(R.id.send_email)!!.performClick()
        waitUntil { ShadowDialog.getShownDialogs().size > shown }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    @Test
    fun perkvilleInvitesAMemberOnce() {
        BuyTestSupport.signIn("u-1001")
        val view = NavHostActivity.open(PerkvilleSubscribeFragment::class.java).childFragmentManager.primaryNavigationFragment!!.requireView()
        val email = view.findViewById<TextView>(R.id.email)!!
        waitUntil { email.text.isNotEmpty() }
        assertEquals("alex@example.com", email.text.toString())

        assertEquals(app.getString(R.string.pkv_subscription_success), sendInvitation(view))
        assertEquals(setOf("u-1001"), HostApplication.server!!.state.perkvilleInvitations)

        assertEquals("An invitation was already sent to alex@example.com.", sendInvitation(view))
    }
}
