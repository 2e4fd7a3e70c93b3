/*
 * Builds the NavDirections objects used to leave the video categories screen, each pairing a
 * navigation action ID with an argument Bundle. Callers go through the companion's factory
 * functions, which hide the private direction classes behind the NavDirections interface. Each
 * direction class keeps its arguments in immutable fields and only turns them into a Bundle when
 * arguments is read. Equality and hashing are value-based, so two directions built with the same
 * arguments compare equal.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * used.
 */
class VideoCategoriesFragmentDirections private constructor() {
    companion object {
        /**
         * This action carries no arguments, so its arguments are empty.
         */
        fun toInitLocationActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_videoCategoriesFragment_to_initLocationActivity)

        fun toAuthenticationActivity(launchMode: StartMode):
                NavDirections = ActionVideoCategoriesFragmentToAuthenticationActivity(launchMode)

        fun toVideoCategoryFragment(categoryId: String? = "null"): NavDirections =
                ActionVideoCategoriesFragmentToVideoCategoryFragment(categoryId)

        /**
         * When the caller omits isModal, it is false and is still written into the Bundle.
         */
        fun toVideoDetailFragment(
            videoId: String?,
            isModal: Boolean = false,
        ): NavDirections = ActionVideoCategoriesFragmentToVideoDetailFragment(videoId, isModal)
    }

    private class ActionVideoCategoriesFragmentToAuthenticationActivity(
        private val launchMode: StartMode,
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_videoCategoriesFragment_to_authenticationActivity

        /**
         * A new Bundle is built on every read, so changing a returned Bundle does not affect later
         * reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is checked before Serializable. A Java or Kotlin enum implements
            // Serializable, so an enum StartMode that is not Parcelable takes the second branch.
            if (Parcelable::class.java.isAssignableFrom(StartMode::class.java)) {
                result.putParcelable("launchMode", this.launchMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(StartMode::class.java)) {
                result.putSerializable("launchMode", this.launchMode as Serializable)
            } else {
                // This exception only surfaces when arguments is read, not when the direction
                // object is constructed.
                throw UnsupportedOperationException(StartMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        /**
         * Equality depends only on launchMode, because actionId is the same for every instance of
         * this class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionVideoCategoriesFragmentToAuthenticationActivity) return false
            if (launchMode != other.launchMode) return false
            return true
        }

        override fun hashCode(): Int {
            var result = launchMode.hashCode()
            return result
        }

        override fun toString(): String =
                "ActionVideoCategoriesFragmentToAuthenticationActivity(launchMode=$launchMode)"
    }

    private class ActionVideoCategoriesFragmentToVideoCategoryFragment(
        private val categoryId: String? = "null",
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_videoCategoriesFragment_to_videoCategoryFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("categoryId", this.categoryId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionVideoCategoriesFragmentToVideoCategoryFragment) return false
            if (categoryId != other.categoryId) return false
            return true
        }

        override fun hashCode(): Int {
            // A null categoryId hashes to 0, which matches equals treating two nulls as equal.
            var result = categoryId?.hashCode() ?: 0
            return result
        }

        override fun toString(): String =
                "ActionVideoCategoriesFragmentToVideoCategoryFragment(categoryId=$categoryId)"
    }

    private class ActionVideoCategoriesFragmentToVideoDetailFragment(
        private val videoId: String?,
        private val isModal: Boolean,
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_videoCategoriesFragment_to_videoDetailFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            // These keys use a different naming style from the other actions' keys. Whatever reads
            // the Bundle looks values up by these exact strings, so a key must not be renamed here
            // alone.
            result.putString("video_id", this.videoId)
            result.putBoolean("is_modal", this.isModal)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionVideoCategoriesFragmentToVideoDetailFragment) return false
            if (videoId != other.videoId) return false
            if (isModal != other.isModal) return false
            return true
        }

        override fun hashCode(): Int {
            var result = videoId?.hashCode() ?: 0
            // The hash mixes both fields in the usual 31-multiplier way. For example, a null
            // videoId with isModal true gives 31 * 0 + 1 = 1.
            result = 31 * result + if (isModal) 1 else 0
            return result
        }

        override fun toString(): String =
                "ActionVideoCategoriesFragmentToVideoDetailFragment(videoId=$videoId, " +
                        "isModal=$isModal)"
    }
}
