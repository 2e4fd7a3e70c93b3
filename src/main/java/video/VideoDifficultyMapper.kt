/*
 * Maps a difficulty record to a typed level that carries its label and a color resolved from a
 * theme attribute of the given context.
 */
package video

import android.content.Context
import videos.VideoDifficultyData
import com.weldaza.akrfitness.R
import difficulty.VideoDifficulty
import util.android.resolveThemeColor

fun VideoDifficultyData.toDifficultyItem(context: Context): VideoDifficulty =
    when (id) {
        "beginner" -> VideoDifficulty.Beginner(
            difficultyLevel = label,
            color = context.resolveThemeColor(R.attr.videoDifficultyBeginner)
        )

        "intermediate" -> VideoDifficulty.Intermediate(
            difficultyLevel = label,
            color = context.resolveThemeColor(R.attr.videoDifficultyIntermediate)
        )

        "advanced" -> VideoDifficulty.Advanced(
            difficultyLevel = label,
            color = context.resolveThemeColor(R.attr.videoDifficultyAdvanced)
        )

        "all_levels" -> VideoDifficulty.AllLevels(
            difficultyLevel = label,
            color = context.resolveThemeColor(R.attr.videoDifficultyAllLevels)
        )

        else -> VideoDifficulty.Unspecified
    }
