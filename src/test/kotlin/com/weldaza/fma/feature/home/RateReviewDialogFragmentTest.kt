/*
 * Drives the rate-and-review dialog for the member's last visit. It takes the visit from the
 * last-visit card's RateVisit event and shows the dialog in a bare FragmentActivity. A submit with
 * no stars must show the rating-required error and save nothing on the server. A submit with four
 * stars and a comment must save that review, and the callback's Review must carry the same id.
 */
package com.weldaza.fma.feature.home

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitEventTarget
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialogFragment
import domain.Review
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateReviewDialogFragmentTest {
    @Test
    fun memberRatesTheirLastVisitAndNeedsAtLeastOneStar() {
        chooseLocation(101)
        signIn("u-1001")
        val last = loadedHome().items.value!!.filterIsInstance<LastVisitViewModel>().single()
        // Here the RateVisit event comes from the module's own navigationEvent. The home test
        // reads it from the home view model's rateReviewEvent.
        val events = last.navigationEvent.record()
        last.lastVisitInfo.observeForever { }
        waitUntil { last.loading.value == false }
        last.onReviewButtonClick()
        // single() is read without waiting, so the click emitted exactly one event within the
        // call.
        val visit = (events.single() as NextVisitEventTarget.RateVisit).visit()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val saved = mutableListOf<Review?>()
        // The callback collects every Review, or null, that the dialog passes back.
        val dialog = RateReviewDialogFragment.newInstance(visit, null).apply { setCallback { saved += it } }
        dialog.show(activity.supportFragmentManager, "RateReviewDialog")
        // show commits the fragment transaction later, so the wait covers the creation of the
        // dialog's view.
        waitUntil { dialog.view != null }
        val view = dialog.requireView()
        view.findViewById<View>(R.id.submit_review_button)!!.performClick()
        // With no rating the submit is refused at once: the error text is set and the server visit
        // still has no review.
        assertEquals(activity.getString(R.string.review_rating_required), view.findViewById<TextView>(R.id.review_error)!!.text)
        val serverVisit = serverVisits().single { it.id == visit.id }
        assertNull(serverVisit.review)

        view.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 4f
        view.findViewById<EditText>(R.id.review_comment)!!.setText("Good pace")
        view.findViewById<View>(R.id.submit_review_button)!!.performClick()
        waitUntil { saved.isNotEmpty() }
        // The rating and comment reach the server, and the Review handed to the callback holds the
        // id the server gave the review.
        assertEquals(4, serverVisit.review!!.rating)
        assertEquals("Good pace", serverVisit.review!!.comment)
        assertEquals(serverVisit.review!!.id, saved.single()!!.reviewId)
    }
}
