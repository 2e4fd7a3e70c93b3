/*
 * Maps a library video to the texts and difficulty item a thumbnail row shows, with its length as
 * whole minutes in a short label and a plural description.
 */
package video

import android.content.Context
import com.weldaza.akrfitness.R
import difficulty.VideoDifficulty
import videos.VideoEntity

/** A video as a thumbnail row shows it. */
class VideoItem(
    val difficulty: VideoDifficulty,
    val title: String,
    val instructorAndCategory: String,
    val duration: String,
    val durationDescription: String,
    val thumbnailUrl: String,
)

fun VideoEntity.toVideoItem(context: Context): VideoItem {
    /**
     * Rounds up to whole minutes: 61 s gives 2, 60 s gives 1, 0 s gives 0.
     */
    val minutes = (durationSeconds + 59) / 60
    return VideoItem(
        difficulty = difficulty.toDifficultyItem(context),
        title = title,
        instructorAndCategory = listOf(instructor, category).filter { it.isNotBlank() }.joinToString(" · "),
        duration = context.getString(R.string.video_duration_short, minutes),
        durationDescription = context.resources.getQuantityString(R.plurals.video_duration_description, minutes, minutes),
        thumbnailUrl = thumbnailUrl,
    )
}
