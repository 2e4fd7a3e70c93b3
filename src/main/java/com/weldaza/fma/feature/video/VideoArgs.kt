package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.feature.video.presentation.VideoPlayerView

/** Arguments of the category screen (action argument "categoryId"). */
class VideoCategoryFragmentArgs(val categoryId: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoCategoryFragmentArgs(bundle.getString("categoryId"))
    }
}

/**
 * Arguments of the video detail screen: "video_id", "is_modal" (shown with a close icon), and
 * "launchAsAuthenticatedPackage" (opened in an activity of its own, for a signed-in member).
 */
data class VideoDetailFragmentArgs(
    val videoId: String?,
    val showCloseIcon: Boolean,
    val launchAsAuthenticatedPackage: Boolean = false,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("video_id", videoId)
        putBoolean("is_modal", showCloseIcon)
        putBoolean("launchAsAuthenticatedPackage", launchAsAuthenticatedPackage)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoDetailFragmentArgs(
            bundle.getString("video_id"), bundle.getBoolean("is_modal"), bundle.getBoolean("launchAsAuthenticatedPackage"),
        )
    }
}

/** The same arguments under the name VideoDetailsActivity gives them. */
typealias VideoDetailsFragmentArgs = VideoDetailFragmentArgs

/** Argument of the player: the video to play. */
class VideoPlayerFragmentArgs(val video: VideoPlayerView) : NavArgs {
    fun toBundle() = Bundle().apply { putParcelable("video", video) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoPlayerFragmentArgs(
            requireNotNull(bundle.getParcelable("video", VideoPlayerView::class.java)) { "Missing video" }
        )
    }
}
