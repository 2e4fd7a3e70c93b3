/*
 * Drives the video details flow end to end under Robolectric. openMain sets a location, a
 * signed-in member and an accepted privacy notice before it builds the bottom-navigation activity,
 * and startedVideoDetails polls for the activity launched next. One test finds the new-videos
 * module on home and clicks the card holding a video title. It then builds the details activity
 * from the captured intent and checks that tapping the thumbnail plays the expected stream. The
 * other test passes a video link as an extra and checks that a details intent is started with the
 * id taken from that link.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoDetailBinding
import app.binding.VideoPlayerBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.home.presentation.adapters.HomeModuleListAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.nextStarted
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.util.PrivacyPolicyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDetailsActivityTest {
    /**
     * Location, sign-in and privacy acceptance are set before the activity is built, because
     * setup() runs its lifecycle at once. extras is applied after home_enabled is put, so a caller
     * can add to the intent or override that flag.
     */
    private fun openMain(extras: Intent.() -> Unit = {}): BottomNavigationActivity {
        chooseLocation(101)
        signIn("u-1001")
        PrivacyPolicyHelper.accept(app)
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true).apply(extras)
        return Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
    }

    /**
     * A depth-first search, this view included, that returns the first view whose TextView text
     * equals text exactly. Children are searched in order, and null means no match anywhere below.
     */
    private fun View.withText(text: String): View? = when {
        (this as? TextView)?.text?.toString() == text -> this
        this is ViewGroup -> children.firstNotNullOfOrNull { it.withText(text) }
        else -> null
    }

    /**
     * Polls nextStarted until it gives an intent. The elvis keeps the first intent found, so a
     * later poll cannot replace it with null. Fails if that intent is not for
     * VideoDetailsActivity.
     */
    private fun startedVideoDetails(from: BottomNavigationActivity): Intent {
        var started: Intent? = null
        waitUntil { (started ?: nextStarted(from).also { started = it }) != null }
        assertEquals(VideoDetailsActivity::class.java.name, started!!.component?.className)
        return started!!
    }

    @Test
    fun aNewVideoOnHomeOpensItsDetailsWhereItPlays() {
        val home = openMain()
        val modules = home.findViewById<RecyclerView>(R.id.home_module_list)!!
        // This is a lambda rather than a value, because the adapter's currentList is replaced as
        // modules load and each call must read the latest list.
        val items = { (modules.adapter as HomeModuleListAdapter).currentList }
        waitUntil { items().any { it is NewVideosViewModel } }
        // RecyclerView binds only rows near the visible window, so the module is scrolled into
        // place before its views are searched.
        modules.scrollToPosition(items().indexOfFirst { it is NewVideosViewModel })
        waitUntil { modules.withText("20-Minute Core") != null }
        // The title is a TextView inside the card. Walking up the parent links to the first
        // CardView clicks the view that handles the tap. first throws if no ancestor is a
        // CardView.
        generateSequence(modules.withText("20-Minute Core")) { it.parent as? View }.first { it is CardView }.performClick()

        val intent = startedVideoDetails(home)
        assertEquals("v1", intent.getStringExtra("video_id"))
        val details = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().get()
        // The details screen hosts a nav graph, and the fragment it shows is the NavHostFragment's
        // primary navigation fragment.
        val host = details.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val detail = host.childFragmentManager.primaryNavigationFragment!!
        // The title is bound only after its data arrives, not during setup, so it is polled.
        waitUntil { VideoDetailBinding.bind(detail.requireView()).videoTitle?.text?.toString() == "20-Minute Core" }

        // The player is a child fragment of the detail fragment and is found by its tag.
        val player = detail.childFragmentManager.findFragmentByTag("video_player")!!
        val binding = VideoPlayerBinding.bind(player.requireView())
        binding.videoThumbnailContainer.performClick()
        waitUntil { binding.videoPlayer.isVisible }
        // The media item's URI is checked as well as playWhenReady, so a player that is prepared
        // but paused would fail.
        assertEquals(Uri.parse("https://video.akrfitness.example/v1.m3u8"), binding.videoPlayer.player!!.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(binding.videoPlayer.player!!.playWhenReady)
    }

    @Test
    fun aVideoLinkOpensTheVideosDetails() {
        // The link goes in as the uri_argument extra. The id asserted below is the last path
        // segment of that link.
        val main = openMain { putExtra("uri_argument", Uri.parse("https://video.fitness-studio.example/studios/5/videos/v2")) }
        assertEquals("v2", startedVideoDetails(main).getStringExtra("video_id"))
    }
}
