package adapters

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel

/** The icons and counts the app's binding classes put on their text views. */
object ImageBindings {
    /** The count read out with the view (its state), none when there is no count. */
    @JvmStatic
    fun setCount(view: TextView, count: Int?) {
        ViewCompat.setStateDescription(view, count?.takeIf { it > 0 }?.toString())
    }

    /** The drawable shown at the end of the text. */
    @JvmStatic
    fun setDrawable(view: TextView, drawable: Drawable?) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    /** The difficulty icon at the start of the text, tinted with the theme's colour of that difficulty. */
    @JvmStatic
    fun setDifficultyIcon(view: TextView, difficulty: String?) {
        val attr = VideoThumbnailViewModel.difficultyAttr(difficulty)
        val icon = if (attr == 0) null else AppCompatResources.getDrawable(view.context, R.drawable.ic_difficulty)?.mutate()?.also {
            val color = TypedValue()
            if (view.context.theme.resolveAttribute(attr, color, true)) DrawableCompat.setTint(DrawableCompat.wrap(it), color.data)
        }
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
    }
}
