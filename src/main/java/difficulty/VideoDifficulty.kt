package difficulty

import android.graphics.Color
import androidx.annotation.ColorInt

/** A video's difficulty as shown: its label and the colour of its marker. */
sealed class VideoDifficulty(val label: String, @ColorInt val color: Int) {
    class Beginner(difficultyLevel: String, color: Int) : VideoDifficulty(difficultyLevel, color)
    class Intermediate(difficultyLevel: String, color: Int) : VideoDifficulty(difficultyLevel, color)
    class Advanced(difficultyLevel: String, color: Int) : VideoDifficulty(difficultyLevel, color)
    class AllLevels(difficultyLevel: String, color: Int) : VideoDifficulty(difficultyLevel, color)
    object Unspecified : VideoDifficulty("", Color.TRANSPARENT)
}
