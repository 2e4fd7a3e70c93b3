/*
 * Draws a staff member's avatar in Compose from their initials and image URL. Its size and colours
 * come from resources, and its content description from the owning fragment.
 */
package com.weldaza.fma.feature.staff

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.Avatar
import entity.Staff
import extension.initials

/**
 * The fragment is used only to resolve the content description string.
 */
internal class StaffDetailAvatar(
    private val staff: Staff,
    private val fragment: StaffDetailFragment
) {

    @Composable
    operator fun invoke() {
        Avatar(
            namePrefix = staff.initials,
            size = dimensionResource(R.dimen.staff_bio_profile_pic),
            imageUrl = staff.imageUrl,
            textColor = colorResource(R.color.pictureDefaultTextColor),
            circleColor = colorResource(R.color.pictureDefaultBackground),
            contentDescription = fragment.getString(R.string.profile_picture)
        )
    }
}
