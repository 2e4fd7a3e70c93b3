package ui.actions

import android.content.Context
import androidx.annotation.StringRes
import com.weldaza.akrfitness.R
import domain.CancellabilityStatus

/**
 * Base sealed class for action labels.
 * Each action represents a user interaction with a display label.
 */
sealed class ActionLabel(
    context: Context? = null,
    @StringRes stringResource: Int? = null
) {
    /** The display label for the action, empty when there is no resource or context */
    val label: String =
        stringResource?.run { context?.resources?.getString(stringResource) ?: "" } ?: ""

    /**
     * Represents a rate and review action.
     */
    data class RateAndReviewAction(val context: Context) : ActionLabel(context, R.string.rate_review_button)

    /**
     * Represents an edit review action.
     */
    data class EditReviewAction(val context: Context) : ActionLabel(context, R.string.edit_review_button)

    /**
     * Represents a cancel action.
     *
     * @property cancellabilityStatus The status indicating whether it can be cancelled
     */
    data class CancelAction(val cancellabilityStatus: CancellabilityStatus,val context: Context) : ActionLabel(
        context = context,
        R.string.cancel_button
    )

    /**
     * Represents an open livestream action.
     */
    class OpenLivestreamAction protected constructor() : ActionLabel() {
        var livestreamUrl: String? = null
        lateinit var context: Context

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenLivestreamAction) return false
            return livestreamUrl == other.livestreamUrl && context == other.context
        }

        override fun hashCode(): Int = (livestreamUrl?.hashCode() ?: 0) * 31 + context.hashCode()

        override fun toString(): String = "OpenLivestreamAction(livestreamUrl=$livestreamUrl, context=$context)"
    }

    /**
     * Represents an empty action with an empty label.
     */
    object EmptyAction : ActionLabel()
}
