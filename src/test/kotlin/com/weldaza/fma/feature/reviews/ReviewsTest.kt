/*
 * Tests reporting reviews for abuse. A report from a signed-in member succeeds, is recorded per
 * member on the test server, and hides that review from the list. A report the server refuses
 * blocks nothing, and reporting without a signed-in member fails without reaching the server.
 * openReviews hosts the reviews fragment and returns each row's review text, and signInAsMember
 * sets up the session, the identity and the master location.
 */
package com.weldaza.fma.feature.reviews

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gym.GymStore
import com.google.gson.Gson
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.UserIdentityInfo
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.host.signIn
import com.weldaza.fma.core.di.userStorageQualifier
import com.weldaza.fma.views.fragments.ReviewsFragment
import kotlinx.coroutines.runBlocking
import model.ReportResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import preferences.KeyedPreferenceStorage
import repository.AbuseReportRepository
import reviews.Review
import reviews.ReviewPerson

@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    /**
     * measure(0, 0) is UNSPECIFIED. Laying out at 4000 tall binds every row, so each position has
     * a view holder.
     */
    private fun openReviews(): List<String> {
        val host = NavHostActivity.open(ReviewsFragment::class.java)
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(android.R.id.list)!!
        waitUntil { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.rating_row_review_text)!!.text.toString()
        }
    }

    private fun signInAsMember(): Review {
        signIn("u-1001")
        GlobalContext.get().get<KeyedPreferenceStorage>(userStorageQualifier)
            .set(Gson().toJson(UserIdentityInfo(IdentityUserId("u-1001"), "alex@example.com", "Alex", "Rivera")))
        // The master location is set so the reviews list and the report both apply to location
        // 101.
        GymStore.getInstance(app).setMasterLocationId(101)
        // The returned Review carries id 9003, the id the server is expected to record for this
        // member.
        return Review(9003, 1f, "Terrible.", ReviewPerson("Casey", "Lee", null), "HIIT Circuit", null, null, 0, 2)
    }

    @Test
    fun aReportedReviewIsNoLongerListed() {
        val abusive = signInAsMember()
        assertEquals(
            listOf("Terrible. Everyone there is an idiot.", "Great flow, the room gets warm.", "Maya's spin class is the best start to the day."),
            openReviews(),
        )

        // The review reaches the view model through Koin's parametersOf. The observer keeps
        // reported active so its result is kept.
        val viewModel = GlobalContext.get().get<ReviewDetailsViewModel> { parametersOf(abusive) }
        viewModel.reported.observeForever { }
        viewModel.onSubmitClick()
        waitUntil { viewModel.reported.value != null }
        assertEquals(ReportResult.Success, viewModel.reported.value)
        // The server keys reported ids by member, so only u-1001 sees this review hidden.
        assertEquals(setOf(9003L), HostApplication.server!!.state.reportedReviews["u-1001"])

        // Three rows before the report, two after.
        assertEquals(2, openReviews().size)
    }

    @Test
    fun aReportTheServerRefusesBlocksNothing() {
        val unknown = signInAsMember().copy(id = 4242)
        val repository = GlobalContext.get().get<AbuseReportRepository>()
        // runBlocking is used because the repository's calls suspend.
        val result = runBlocking { repository.reportReview(0, 101, 0, "u-1001", "Alex", "Rivera", "alex@example.com", unknown) }
        assertTrue(result is ReportResult.Failure)
        // The refused report adds nothing to the blocked ids for location 101.
        assertEquals(emptyList<Long>(), runBlocking { repository.getBlockedReviewIds(0, 101) })
    }

    @Test
    fun reportingNeedsASignedInMember() {
        val review = Review(9002, 4f, "Great flow", ReviewPerson("Jordan", "Park", null), "Power Yoga", null, null, 1, 1)
        val viewModel = GlobalContext.get().get<ReviewDetailsViewModel> { parametersOf(review) }
        // Without a session there is no wait: reported already holds the failure when
        // onSubmitClick returns.
        viewModel.onSubmitClick()
        assertTrue(viewModel.reported.value is ReportResult.Failure)
        assertTrue(HostApplication.server!!.state.reportedReviews.isEmpty())
    }
}
