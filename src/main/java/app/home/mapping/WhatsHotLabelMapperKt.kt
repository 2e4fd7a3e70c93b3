/*
 * Turns a WhatsHotLabel into the text shown for it.
 */
package app.home.mapping

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.model.WhatsHotLabel

/**
 * Each fixed variant is looked up through the context's string resources, so its text follows that
 * context's locale, while Custom returns its own title as it is.
 */
internal fun WhatsHotLabel.toLabelText(context: Context) = when (this) {
    is WhatsHotLabel.Updates -> context.getString(R.string.updates)
    is WhatsHotLabel.Promotions -> context.getString(R.string.promotions)
    is WhatsHotLabel.News -> context.getString(R.string.news)
    is WhatsHotLabel.Stories -> context.getString(R.string.stories)
    is WhatsHotLabel.WorkoutOfTheDay -> context.getString(R.string.workout_of_the_day)
    is WhatsHotLabel.Custom -> this.title
}
