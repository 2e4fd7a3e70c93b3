/*
 * Holds resource ids for an empty screen's header, subheader, icon and action label, plus a
 * refresh-button flag; every field has a default.
 */
package emptystate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weldaza.akrfitness.R

data class EmptyViewData(
    @StringRes val header: Int = R.string.empty_message,
    @StringRes val subHeader: Int = R.string.empty_message,
    @DrawableRes val icon: Int = R.drawable.ic_error,
    @StringRes val actionLabel: Int = R.string.empty_message,
    val showRefreshButton: Boolean = false
)
