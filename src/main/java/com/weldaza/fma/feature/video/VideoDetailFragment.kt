/*
 * Shows one video's details. When the view is created it logs an analytics event, picks a close or
 * back toolbar from the navigation arguments, observes the view model's detail and error streams,
 * and asks the view model to fetch the video by id. A successful result embeds a player child
 * fragment and fills the text views. A failure opens a network or generic error dialog whose
 * buttons either retry the fetch or leave the screen.
 */
package com.weldaza.fma.feature.video

import analytics.Analytics
import analytics.AnalyticsEvents
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.VideoDetailBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.common.navigation.configureBackToolbar
import com.weldaza.fma.feature.common.navigation.configureCloseToolbar
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import tracking.AnalyticsParams
import mappers.copyForPlaying
import mappers.getDetail
import org.koin.androidx.viewmodel.ext.android.viewModel
import videos.VideoEntity

class VideoDetailFragment : Fragment(R.layout.fragment_video_detail) {
    /**
     * Set at the end of onViewCreated and cleared in onDestroyView. While it is null, showVideo
     * skips all of its view updates.
     */
    private var binding: VideoDetailBinding? = null

    private val args by navArgs<VideoDetailFragmentArgs>()

    private val videoId: String?
        get() = args.videoId

    private val viewModel by viewModel<VideoDetailViewModel>()

    /**
     * Pops the navigation back stack. If nothing can be popped, it finishes the host activity so
     * the user still leaves the screen.
     */
    private fun navigateBack() {
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
    }

    private fun showError(error: Throwable) {
        if (error is NoNetworkException) {
            showErrorDialog(
                NetworkErrorDialogFragment(
                    listener = { _, which -> onRetryClick(which) },
                    withRetry = true
                )
            )
        } else {
            showErrorDialog(GenericErrorDialogFragment(listener = { _, _ -> onDismissClick() }))
        }
    }

    /**
     * The positive button leaves the screen. Any other button refetches the video, but only when
     * an id is present.
     */
    private fun onRetryClick(which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            navigateBack()
        } else {
            videoId?.let { viewModel.fetchVideo(it) }
        }
    }

    private fun onDismissClick() {
        navigateBack()
    }

    /**
     * Any dialog already shown under the shared tag is dismissed first, so repeated failures
     * replace the current error dialog instead of stacking a second one.
     */
    private fun showErrorDialog(errorDialog: DialogFragment) {
        (childFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) as DialogFragment?)?.dismiss()
        errorDialog.show(childFragmentManager, DIALOG_FRAGMENT_TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logSelectContentEvent(
            AnalyticsEvents.ScreenEvents.videoDetail(),
            AnalyticsEvents.ContentTypes.video(),
            AnalyticsEvents.Origins.video(),
            args.videoId?.let {
                // The extra parameters map holds only the video id. When the id is null, null is
                // passed instead of an empty map.
                LinkedHashMap<AnalyticsParams, Any>().apply {
                    put(AnalyticsParams.VideoDetailItemId, it)
                }
            }
        )
        val binding = VideoDetailBinding.bind(view)
        // Leaving the screen does not stop this method. The remaining setup still runs, and the
        // fetch further down is skipped by its own null check.
        if (videoId == null) navigateBack()

        if (args.showCloseIcon) {
            binding.appToolbar?.toolbar?.configureCloseToolbar(findNavController(), activity)
        } else {
            binding.appToolbar?.toolbar?.configureBackToolbar(findNavController(), activity)
        }

        // Only Success and Failure are handled. Any other state is ignored.
        viewModel.getVideoDetail().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> showVideo(result.data)
                is Resource.Failure -> showError(result.error)
                else -> Unit
            }
        }

        // Messages from the separate error stream are written into the title view.
        viewModel.error.observe(viewLifecycleOwner) {
            binding.videoTitle?.text = it.message
        }
        videoId?.let { viewModel.fetchVideo(it) }

        this.binding = binding
    }

    private fun showVideo(video: VideoEntity) {
        // The player is added only while no child fragment carries the player tag. Later success
        // results therefore update the text without adding a second player.
        if (childFragmentManager.findFragmentByTag(PLAYER_FRAGMENT_TAG) == null) {
            val player = childFragmentManager.beginTransaction()
            player.add(
                R.id.exoplayerFrame, VideoPlayerFragment().apply {
                    arguments = VideoPlayerFragmentArgs(video.copyForPlaying()).toBundle()
                },
                PLAYER_FRAGMENT_TAG
            )
            player.commit()
        }

        binding?.apply {
            val context = root.context
            // Labels, the difficulty color and the other display values are derived from the
            // entity using the view's context.
            val detail = video.getDetail(context)
            videoDifficulty?.text = detail.difficulty.label
            // Every non-null relative compound drawable on the difficulty view is tinted with the
            // difficulty color.
            videoDifficulty?.compoundDrawablesRelative?.filterNotNull()?.forEach {
                it.setTint(detail.difficulty.color)
            }
            videoTitle?.text = detail.title
            videoInstructorCategory?.text = detail.instructor
            videoDescription?.text = detail.description

            appToolbar?.toolbar?.title = video.getVideoName()
        }
    }

    companion object {
        private const val DIALOG_FRAGMENT_TAG = "video_error_dialog"
        private const val PLAYER_FRAGMENT_TAG = "video_player"
    }
}
