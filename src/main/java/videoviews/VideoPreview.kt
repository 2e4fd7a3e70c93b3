package videoviews

import android.widget.ImageView
import coil.load
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.video.presentation.VideoPlayerView

/** Shows the video's still image in [imageView] before and after playback. */
fun setUpVideoPreview(view: VideoPlayerView, imageView: ImageView) {
    val url = view.getThumbnailUrl()
    if (url.isBlank()) {
        imageView.setImageResource(R.drawable.video_thumbnail_placeholder)
    } else {
        imageView.load(url) { placeholder(R.drawable.video_thumbnail_placeholder) }
    }
}
