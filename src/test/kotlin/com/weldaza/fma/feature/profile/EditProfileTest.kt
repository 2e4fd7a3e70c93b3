/*
 * Checks that an edit to the profile reaches the test server only once the liability waiver box is
 * checked. The first save marks the checkbox with an error and leaves the member's city as it was.
 * After the box is checked, a second save finishes the activity with RESULT_OK and the server
 * holds the new city. The member is read from the server state once, and that same object is
 * inspected after each save.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    @Test
    fun savesTheMembersChangesOnlyOnceTheLiabilityWaiverIsAccepted() {
        signIn("u-1001")
        // getValue fails the test at once if the member is missing. The final assertions read this
        // same reference, so they see the change only if the server updates this object.
        val member = HostApplication.server!!.state.members.getValue("u-1001")
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val view = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView()
        // Waiting for the form to show ensures the field is filled after the form has loaded.
        waitUntil { view.findViewById<View>(R.id.formFieldsFlow).isShown }
        view.findViewById<EditText>(R.id.cityInput).setText("Springfield")
        val save = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Fires the toolbar's save action as a tap would.
        save.performIdentifierAction(R.id.save, 0)
        val waiver = view.findViewById<CheckBox>(R.id.liabilityWaiverCheckbox)
        // The error on the checkbox is the sign that the save was refused for the waiver.
        waitUntil { waiver.error != null }
        assertNotEquals("Springfield", member.profile.city)

        waiver.performClick()
        // Checking the waiver must enable save again before the second save can go through.
        waitUntil { save.findItem(R.id.save).isEnabled }
        save.performIdentifierAction(R.id.save, 0)
        waitUntil { activity.isFinishing }
        assertEquals("Springfield", member.profile.city)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
