/*
 * Plays one video chosen through navigation arguments, switching between a thumbnail overlay and
 * the live player view while a view model keyed by the video id drives playback. onViewCreated
 * binds the layout, sets fullscreen from the orientation, attaches the view model's player and
 * registers observers. These observers show the completed overlay with replay and share or resume
 * actions, and toggle the thumbnail from the view model. The binding field stays null until the
 * end of onViewCreated and again after onDestroyView, and every helper that reads it does nothing
 * while it is null.
 */
package com.weldaza.fma.feature.video

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.binding.VideoPlayerBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.onClick
import com.weldaza.fma.feature.navigation.BottomNavigationStateViewModel
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import videodata.InitialPlayerState
import videoplayer.VideoPlayerState as PlayerState
import videoviews.setUpVideoPreview
import kotlin.math.roundToInt

class VideoPlayerFragment : Fragment(R.layout.fragment_video_player) {
    private var binding: VideoPlayerBinding? = null
    private val args by navArgs<VideoPlayerFragmentArgs>()
    private val navigator by sharedViewModel<BottomNavigationStateViewModel>()
    /**
     * The factory reads the video id from the navigation argument when the view model is first
     * accessed, so the view model is tied to that one video.
     */
    private val viewModel: VideoPlayerViewModel by viewModel {
        parametersOf(videoView.getVideoId())
    }

    private val videoView: VideoPlayerView
        get() = args.video

    /**
     * Hides the bottom bar and the system bars. On API 30 and above this uses the insets
     * controller, where a swipe shows the bars only briefly. Older versions use the deprecated
     * fullscreen flag. Both paths add the no-limits flag so the window can draw under the bars.
     */
    private fun enterFullscreen() {
        navigator.setShowBottomBar(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.insetsController?.let {
                it.hide(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * Nothing starts if the binding or context is null or the view model returns no intent; the
     * current thumbnail drawable is passed along for the share content.
     */
    private fun shareVideo() {
        binding?.let { view ->
            val intent = viewModel.shareVideo(
                context = context ?: return@let,
                exercise = videoView.getVideoTitle(),
                instructor = videoView.getInstructor(),
                drawable = view.videoThumbnail.drawable
            )
            intent?.let { startActivity(it) }
        }
    }

    /**
     * Undoes enterFullscreen: shows the bottom bar again, drops the no-limits flag and then
     * restores the system bars by the same API check.
     */
    private fun exitFullscreen() {
        navigator.setShowBottomBar(true)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Shows the thumbnail but disables its container and hides the play icon. The darken filter is
     * only applied when the actions panel is shown.
     */
    private fun setCompletedState(showActions: Boolean) {
        binding?.let {
            setThumbnailVisible(true, false)
            it.videoCompletedActions.layout.isVisible = showActions
            it.videoThumbnailPlay.isVisible = false

            if (showActions) {
                it.videoThumbnail.setColorFilter(
                    ContextCompat.getColor(it.videoThumbnail.context, R.color.videoDarkOverlay),
                    PorterDuff.Mode.DARKEN
                )
            }
        }
    }

    /**
     * The share action and a full progress bar mark a video watched to the end.
     */
    private fun showVideoEndedView() {
        binding?.videoCompletedActions?.apply {
            resumeOrShareButton.onClick { shareVideo() }
            setCompletedState(true)
            resumeOrShareButton.text =
                getString(R.string.video_button_label_share)
            linearProgress.progress = 100
        }
    }

    /**
     * Converts the saved position to a percentage of the video's duration, e.g. 30000 ms of a 120
     * s video gives 30 / 120 × 100 = 25.
     */
    private fun updateResumeProgress(positionMilliseconds: Long) {
        setCompletedState(true)
        val progress = positionMilliseconds.toDouble() / 1000.0 /
                videoView.getDurationSeconds() * 100

        binding?.videoCompletedActions?.apply {
            resumeOrShareButton.text = getString(R.string.video_button_label_resume)
            linearProgress.progress = progress.roundToInt()
        }
    }

    private fun setAspectRatio(aspectRatio: Float) {
        // Taller video is zoomed to fill the frame; wider video uses the default fit mode.
        binding?.videoPlayer?.resizeMode = if (aspectRatio < 1F) {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /**
     * The thumbnail and the player are always shown opposite to each other. The preview image is
     * set again on every call, and the close icon is requested only while the player is visible.
     */
    private fun setThumbnailVisible(showThumbnail: Boolean, enableThumbnail: Boolean = true) {
        binding?.let { view ->
            view.videoThumbnailContainer.isVisible = showThumbnail
            view.videoThumbnailContainer.isEnabled = enableThumbnail
            view.videoPlayer.isVisible = !showThumbnail
            setUpVideoPreview(videoView, view.videoThumbnail)
            viewModel.shouldShowCloseIcon(!showThumbnail)
        }
    }

    /**
     * Clears the player from the view before dropping the binding. Leaving fullscreen restores the
     * bars and bottom bar even if the fragment was left in landscape.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.videoPlayer?.player = null
        binding = null
        exitFullscreen()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Asks the view model to clean up each time the fragment stops.
        viewModel.cleanup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = VideoPlayerBinding.bind(view)

        // Fullscreen depends on the orientation each time the view is created, so rotating into
        // landscape hides the bars.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen()
        } else {
            exitFullscreen()
        }

        // The view model's player is attached before any observer can change which view is shown.
        binding.videoPlayer.player = viewModel.player
        setAspectRatio(videoView.getAspectRatio())

        binding.videoThumbnailContainer.onClick {
            viewModel.initPlayer(videoView.getVideoPlaybackUrl())
        }

        // Replay starts the same URL again and hides the completed overlay without its actions.
        binding.videoCompletedActions.replayButton.onClick {
            viewModel.initPlayer(videoView.getVideoPlaybackUrl())
            setCompletedState(false)
        }

        viewModel.playerState.observe(viewLifecycleOwner) {
            Logger.tag("PlayerState").d(it.toString())
            // Only the Ended state changes the UI here; other states are just logged.
            if (it is PlayerState.Ended) {
                viewModel.shouldShowCloseIcon(false)
                showVideoEndedView()
            }
        }

        // Only the first emission is applied; the observer removes itself afterwards.
        viewModel.initialState.observe(viewLifecycleOwner) { state ->
            Logger.tag("InitialState").d("State Ready = $state")
            // The saved state is skipped while the player is already playing, so returning to a
            // running video is not covered by the overlay.
            if (!viewModel.player.isPlaying) {
                when (state) {
                    is InitialPlayerState.Ready -> {
                        updateResumeProgress(state.positionMs)
                        binding.videoCompletedActions.resumeOrShareButton.onClick {
                            viewModel.initPlayer(videoView.getVideoPlaybackUrl())
                            setCompletedState(false)
                        }
                    }

                    is InitialPlayerState.Ended -> showVideoEndedView()
                    is InitialPlayerState.BeforeReady -> Unit
                }
            }
            // Removal runs even when the state was skipped because playback was active.
            viewModel.initialState.removeObservers(viewLifecycleOwner)
        }

        viewModel.shouldShowThumbnail.observe(viewLifecycleOwner) {
            setThumbnailVisible(it)
        }

        // The view model is started only after every observer is registered.
        viewModel.init(videoView.getVideoId())

        // The binding is stored last, once all listeners and observers are in place.
        this.binding = binding
    }
}
