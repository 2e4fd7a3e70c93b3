/*
 * Opens CreateAccountActivity and checks two things: the toolbar's title is the create_account
 * string, and its navigation button finishes the activity.
 */
package com.weldaza.fma.feature.authentication

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.views.CreateAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateAccountActivityTest {
    @Test
    fun showsItsTitleAndClosesFromTheToolbar() {
        val activity = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbarLayout)!!
        assertEquals(app.getString(R.string.create_account), toolbar.title)
        // single() fails unless the toolbar holds exactly one ImageButton, the one expected to
        // close the screen.
        toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)
    }
}
