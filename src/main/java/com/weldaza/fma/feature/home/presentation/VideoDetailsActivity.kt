/*
 * Launches the video details navigation graph as an activity. The arguments bundle from the intent
 * becomes the video details fragment's arguments with launchAsAuthenticatedPackage set to true,
 * and these are handed to the graph's start destination.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import app.binding.VideoDetailsBinding

class VideoDetailsActivity : BmaAppCompatActivity() {

    private val args: VideoDetailsArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = VideoDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This lookup needs setContentView first, and the cast fails if the view with this id is
        // missing or not a NavHostFragment.
        val hostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Only launchAsAuthenticatedPackage is overridden by copy; all other values from the
        // caller's bundle pass through.
        hostFragment.navController.setGraph(
            R.navigation.video_details_nav,
            com.weldaza.fma.feature.video.VideoDetailsFragmentArgs.fromBundle(args.bundle)
                .copy(launchAsAuthenticatedPackage = true)
                .toBundle()
        )
    }
}
