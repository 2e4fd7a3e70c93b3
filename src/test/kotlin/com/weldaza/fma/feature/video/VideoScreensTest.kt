/*
 * Exercises the video screens through NavHostActivity: each test opens one destination of
 * video_nav_graph with its arguments and waits on the main looper for the server's data. The tests
 * cover the detail screen with its embedded "video_player" fragment and resume point, a category's
 * list, the library of categories, the signed-out library, the paywall error and the error dialog
 * for an unknown video id. Most tests sign in u-1001 first. u-1002 is the member the paywall test
 * expects to be refused.
 */
package com.weldaza.fma.feature.video

import android.widget.TextView
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoCategoryBinding
import app.binding.VideoDetailBinding
import app.binding.VideoPlayerBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.host.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import videostate.VideoStateParams

@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    @Test
    fun videoDetailShowsTheVideoAndResumesWhereTheMemberStopped() {
        signIn("u-1001")
        // Saves a position of 300 000 ms in a 1 200 000 ms video for v1 before the screen opens.
        // runBlocking waits until the state is stored.
        runBlocking { GlobalContext.get().get<UpdateLastKnownVideoState>()(VideoStateParams("v1", 300_000, 1_200_000)) }

        val host = NavHostActivity.open(R.navigation.video_nav_graph, R.id.videoDetailFragment, bundleOf("video_id" to "v1"))
        val detail = host.childFragmentManager.primaryNavigationFragment!!
        // The video loads asynchronously, so the title is polled until it has text before anything
        // is asserted.
        waitUntil { VideoDetailBinding.bind(detail.requireView()).videoTitle?.text?.isNotEmpty() == true }

        val binding = VideoDetailBinding.bind(detail.requireView())
        assertEquals("20-Minute Core", binding.videoTitle!!.text.toString())
        assertEquals("Beginner", binding.videoDifficulty!!.text.toString())
        assertEquals("Daniel Kim · Strength", binding.videoInstructorCategory!!.text.toString())
        assertEquals("20-Minute Core", binding.appToolbar!!.toolbar.title)

        // The player is a child fragment of the detail screen, found by its tag.
        val player = detail.childFragmentManager.findFragmentByTag("video_player")!!
        waitUntil { VideoPlayerBinding.bind(player.requireView()).videoCompletedActions.layout.isVisible }
        val actions = VideoPlayerBinding.bind(player.requireView()).videoCompletedActions
        assertEquals("Resume", actions.resumeOrShareButton.text.toString())
        // 300 000 / 1 200 000 = 0.25, which the progress bar is expected to show as 25.
        assertEquals(25, actions.linearProgress.progress)

        // Resume plays the video from there
        actions.resumeOrShareButton.performClick()
        val playerView = VideoPlayerBinding.bind(player.requireView()).videoPlayer
        waitUntil { playerView.isVisible }
        assertFalse(actions.layout.isVisible)
        // After Resume, the completed actions hide and the player view shows with playWhenReady
        // set.
        assertTrue(playerView.player!!.playWhenReady)
    }

    @Test
    fun categoryListsItsVideos() {
        signIn("u-1001")
        val host = NavHostActivity.open(R.navigation.video_nav_graph, R.id.videoCategoryFragment, bundleOf("categoryId" to "yoga"))
        val fragment = host.childFragmentManager.primaryNavigationFragment!!
        val list = VideoCategoryBinding.bind(fragment.requireView()).fragmentVideoCategoryActual.list
        // Waits for rows, then measures and lays out the list by hand at 1000 by 2000. Robolectric
        // does not draw it, and findViewHolderForAdapterPosition returns null for rows never laid
        // out.
        waitUntil { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        assertEquals("Yoga", VideoCategoryBinding.bind(fragment.requireView()).appToolbar.toolbar.title)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Yoga for Runners", row.findViewById<TextView>(R.id.video_title)!!.text.toString())

        // Clicking the first row should navigate to the detail screen with that row's id, "v2", as
        // video_id.
        row.performClick()
        assertEquals(R.id.videoDetailFragment, host.navController.currentDestination?.id)
        assertEquals("v2", host.navController.currentBackStackEntry?.arguments?.getString("video_id"))
    }

    @Test
    fun theLibraryListsNewVideosAndCategoriesAndOpensACategory() {
        signIn("u-1001")
        val host = NavHostActivity.open(R.navigation.video_nav_graph, R.id.videoCategoriesFragment, bundleOf())
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.categoryList)!!
        // At least four items are expected: position 0 is dropped as a non-category row, and the
        // next three are the categories.
        waitUntil { list.adapter!!.itemCount >= 4 }
        list.measure(0, 0)
        // The 8000 height gives every row a view holder, since `!!` on an unlaid-out position
        // would throw.
        list.layout(0, 0, 1000, 8000)
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Names are sorted, so the order the server returns does not matter.
        assertEquals(listOf("HIIT", "Strength", "Yoga"), rows.drop(1).map { it.findViewById<TextView>(R.id.name)!!.text.toString() }.sorted())

        // viewAll on the Yoga row should open the category screen.
        rows.drop(1).first { it.findViewById<TextView>(R.id.name)!!.text == "Yoga" }.findViewById<View>(R.id.viewAll)!!.performClick()
        assertEquals(R.id.videoCategoryFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun theLibraryAsksVisitorsToSignIn() {
        // No signIn here, so the library is shown to a visitor.
        val host = NavHostActivity.open(R.navigation.video_nav_graph, R.id.videoCategoriesFragment, bundleOf())
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        waitUntil { view.findViewById<View>(R.id.loggedOutState)!!.isVisible }
        assertEquals(View.GONE, view.findViewById<View>(R.id.loggedInState)!!.visibility)
    }

    @Test
    fun theLibraryIsForMembersWithAPass() {
        signIn("u-1002")
        // The view model is taken straight from Koin, with no screen. The observers start the
        // paged load and expose its first-page error, which for u-1002 should be
        // VideoPaywallError.
        val viewModel = GlobalContext.get().get<VideoCategoriesViewModel>()
        viewModel.pagedVideos().observeForever { }
        viewModel.firstPageError().observeForever { }
        waitUntil { viewModel.firstPageError().value != null }
        assertTrue(viewModel.firstPageError().value is VideoPaywallError)
    }

    @Test
    fun anUnknownVideoShowsTheErrorDialog() {
        signIn("u-1001")
        // "nope" is an id the server does not know. The dialog is expected under
        // "video_error_dialog" in the detail screen's child fragment manager.
        val host = NavHostActivity.open(R.navigation.video_nav_graph, R.id.videoDetailFragment, bundleOf("video_id" to "nope"))
        val detail = host.childFragmentManager.primaryNavigationFragment!!
        waitUntil { detail.childFragmentManager.findFragmentByTag("video_error_dialog") != null }
        assertTrue(detail.childFragmentManager.findFragmentByTag("video_error_dialog") is GenericErrorDialogFragment)
    }
}
