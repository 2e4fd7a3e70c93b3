/*
 * Covers the video tab's loading shimmer, the buy-a-pass path and pausing playback, hosting
 * destinations through NavHostActivity after signing a member in. The shimmer test calls
 * updateShimmer directly and advances the main looper's clock by one second so any cross-fade can
 * finish. The buy test opens bottom_nav so the button can reach a destination outside the video
 * graph. The last test reads the ExoPlayer from Koin to see playWhenReady change across a
 * navigation.
 */
package com.weldaza.fma.feature.video

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.binding.VideoContainerBinding
import app.binding.VideoPlayerBinding
import com.google.android.exoplayer2.ExoPlayer
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.host.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoTabTest {
    @Test
    fun aReloadEndingWithinTheCrossFadeLeavesTheLibraryShown() {
        signIn("u-1001")
        val host = NavHostActivity.open(R.navigation.video_nav_graph, R.id.videoCategoriesFragment, bundleOf())
        val fragment = host.childFragmentManager.primaryNavigationFragment as VideoCategoriesFragment
        val binding = VideoContainerBinding.bind(fragment.requireView())
        waitUntil { binding.fragmentVideoActual.categoryList.adapter!!.itemCount >= 4 }

        // Turns the shimmer on and straight off again, then runs one second of looper time so
        // delayed fade work completes. The library (swipeRefresh) must end visible and the shimmer
        // hidden.
        fragment.updateShimmer(true)
        fragment.updateShimmer(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(binding.fragmentVideoActual.swipeRefresh.isVisible)
        assertFalse(binding.fragmentVideoShimmer.shimmerContainer.isVisible)
    }

    @Test
    fun memberWithoutAPassIsSentToTheBuyTabsCategories() {
        signIn("u-1002")
        // bottom_nav is used because the button is expected to navigate to categoriesFragment,
        // reached from this graph.
        val host = NavHostActivity.open(R.navigation.bottom_nav, R.id.video_nav, bundleOf())
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val buy = VideoContainerBinding.bind(view).fragmentVideoActual.emptyViewLayout.emptyActionButton
        // isShown is true only when the button and all its ancestors are visible, unlike
        // isVisible.
        waitUntil { buy.isShown }
        assertEquals("Buy a pass", buy.text.toString())

        buy.performClick()
        assertEquals(R.id.categoriesFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun leavingAPlayingVideoPausesIt() {
        signIn("u-1001")
        val host = NavHostActivity.open(R.navigation.video_nav_graph, R.id.videoDetailFragment, bundleOf("video_id" to "v1"))
        val detail = host.childFragmentManager.primaryNavigationFragment!!
        waitUntil { detail.childFragmentManager.findFragmentByTag("video_player")?.view != null }
        // The ExoPlayer from Koin is assumed to be the one the player fragment plays on.
        val player = GlobalContext.get().get<ExoPlayer>()
        VideoPlayerBinding.bind(detail.childFragmentManager.findFragmentByTag("video_player")!!.requireView())
            .videoThumbnailContainer.performClick()
        assertTrue(player.playWhenReady)

        host.navController.navigate(R.id.videoCategoriesFragment)
        // Navigating away should pause the player. If it never does, waitUntil fails after its
        // timeout.
        waitUntil { !player.playWhenReady }
    }
}
