package display

import android.widget.ImageView
import coil.load
import com.weldaza.akrfitness.R
import video.VideoItem

/** Shows the video's thumbnail, or the placeholder while it loads or when there is none. */
fun VideoItem.loadThumbnail(imageView: ImageView) {
    if (thumbnailUrl.isBlank()) {
        imageView.setImageResource(R.drawable.video_thumbnail_placeholder)
    } else {
        imageView.load(thumbnailUrl) {
            placeholder(R.drawable.video_thumbnail_placeholder)
            error(R.drawable.video_thumbnail_placeholder)
        }
    }
}
