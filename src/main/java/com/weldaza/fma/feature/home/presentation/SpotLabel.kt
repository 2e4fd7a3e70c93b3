/*
 * Describes what a spot shows. EmptySpot has nothing to show; a ReservedSpot has a number, an
 * optional group name and an optional icon URL, which getLabel and getIconUrlOrNull turn into text
 * and an icon.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.akrfitness.R

@StabilityInferred(parameters = 0)
sealed class SpotLabel {
    fun getLabel(context: Context): String? {
        return when (this) {
            is EmptySpot -> null
            is ReservedSpot -> {
                // With a group name, the label uses the two-value string; otherwise it shows only
                // the spot number.
                groupName?.let { context.getString(R.string.label_spot_number_group_name, spotNumber, it) }
                        ?: context.getString(R.string.label_spot_number, spotNumber)
            }
        }
    }

    fun getIconUrlOrNull(): String? {
        return when (this) {
            is EmptySpot -> null
            is ReservedSpot -> iconUrl
        }
    }

    @StabilityInferred(parameters = 0)
    object EmptySpot: SpotLabel()

    @StabilityInferred(parameters = 0)
    data class ReservedSpot(
        val spotNumber: String,
        val groupName: String?,
        val iconUrl: String?,
        val isConfirmed: Boolean
    ): SpotLabel()
}
