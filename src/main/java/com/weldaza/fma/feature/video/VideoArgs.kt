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

/** Arguments of the video detail screen: "video_id", and "is_modal" (shown with a close icon). */
class VideoDetailFragmentArgs(val videoId: String?, val showCloseIcon: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoDetailFragmentArgs(bundle.getString("video_id"), bundle.getBoolean("is_modal"))
    }
}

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
