/*
 * Draws the class's instructor avatar, taking its analytics and test ids from the class
 * registration the view model currently holds. With no registration, the analytics id is empty and
 * the test id is null.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.Avatar
import mapping.AnalyticsIdProvider
import entity.ClassRegistration

internal class ClassDetailStaffAvatar internal constructor(private val fragment: ClassDetailFragment) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read from the view model's registration value at composition time; the nullable cast
        // yields null when no registration is loaded.
        val classRegistration = fragment.classDetailViewModel.registrationDetails().registration().value as ClassRegistration?
        val accessibilityId = classRegistration?.let { registration -> AnalyticsIdProvider.analyticsId(registration) }.orEmpty()
        val classRegistration2 = fragment.classDetailViewModel.registrationDetails().registration().value as ClassRegistration?
        Avatar(analyticsId = accessibilityId, accessibilityId = "staff_icon", dataTestId = classRegistration2?.let { registration -> AnalyticsIdProvider.dataTestId(registration) }, textColor = colorResource(id = R.color.pictureDefaultTextColor), backgroundColor = colorResource(id = R.color.pictureDefaultBackground))
    }
}
