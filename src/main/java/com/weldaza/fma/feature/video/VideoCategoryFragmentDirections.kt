/*
 * Builds the navigation action from the video category screen to the video detail screen. Callers
 * get it only through the companion factory, which wraps the video id and modal flag in a private
 * NavDirections implementation. The navigation component then reads that object's action id and
 * argument bundle.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class VideoCategoryFragmentDirections {

    companion object ActionFactory {
        fun toVideoDetail(videoId: String?, isModal: Boolean = false): NavDirections {
            return ActionVideoCategoryToVideoDetail(videoId, isModal)
        }
    }

    private class ActionVideoCategoryToVideoDetail(
        private val videoId: String?,
        private val isModal: Boolean) : NavDirections {

        override val actionId: Int = R.id.action_videoCategoryFragment_to_videoDetailFragment

        /**
         * A new Bundle is built on every read, keyed "video_id" and "is_modal"; a null id is
         * stored as a null string.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("video_id", videoId)
                putBoolean("is_modal", isModal)
            }

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is ActionVideoCategoryToVideoDetail -> false
            videoId != other.videoId -> false
            isModal != other.isModal -> false
            else -> true
        }

        override fun hashCode(): Int {
            // A null videoId hashes to 0, so a null id with isModal true gives 0 * 31 + 1 = 1.
            var hash = videoId.hashCode()
            hash = 31 * hash + if (isModal) 1 else 0
            return hash
        }

        override fun toString() = "%s(videoId=%s, isModal=%s)".format(
            "ActionVideoCategoryFragmentToVideoDetailFragment",
            videoId, isModal)
    }
}
