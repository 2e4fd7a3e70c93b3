package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** What VideoDetailsActivity was started with (the action's or the link's "video_id"), handed on to its graph. */
class VideoDetailsArgs(val bundle: Bundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoDetailsArgs(bundle)
    }
}
