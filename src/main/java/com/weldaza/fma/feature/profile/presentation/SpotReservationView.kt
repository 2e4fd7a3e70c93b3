/*
 * Holds a reserved spot's number, optional group name and icon URL, and is Serializable so it can
 * be put into a Bundle or Intent extra.
 */
package com.weldaza.fma.feature.profile.presentation

import android.content.Context
import com.weldaza.akrfitness.R
import java.io.Serializable

data class SpotReservationView(
    val spotNumber: String,
    val groupName: String?,
    val iconUrl: String?
) : Serializable {
    fun getLabel(context: Context): String {
        // With a group name, the label uses the two-argument format; otherwise it uses the
        // spot-number-only format.
        return if (groupName != null) {
            context.getString(R.string.label_spot_number_group_name, spotNumber, groupName)
        } else {
            context.getString(R.string.label_spot_number, spotNumber)
        }
    }
}
