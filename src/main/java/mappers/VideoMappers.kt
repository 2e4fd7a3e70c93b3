/*
 * Builds what the video detail screen and the player need from a stored video.
 */
package mappers

import android.content.Context
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import difficulty.VideoDifficulty
import video.toDifficultyItem
import videos.VideoEntity

/** What the video detail screen shows. */
class VideoDetail(val difficulty: VideoDifficulty, val title: String, val instructor: String, val description: String)

/**
 * Blank parts are dropped before joining: a blank instructor with category "Yoga" gives "Yoga",
 * and both set give "<instructor> · Yoga".
 */
fun VideoEntity.getDetail(context: Context): VideoDetail = VideoDetail(
    difficulty = difficulty.toDifficultyItem(context),
    title = title,
    instructor = listOf(instructor, category).filter { it.isNotBlank() }.joinToString(" · "),
    description = description,
)

/** What the player needs of this video. */
fun VideoEntity.copyForPlaying(): VideoPlayerView =
    VideoPlayerView(id, title, instructor, durationSeconds, DEFAULT_ASPECT_RATIO, url, thumbnailUrl)

/**
 * About 1.778, passed for every video whatever its real frame size.
 */
private const val DEFAULT_ASPECT_RATIO = 16f / 9f
