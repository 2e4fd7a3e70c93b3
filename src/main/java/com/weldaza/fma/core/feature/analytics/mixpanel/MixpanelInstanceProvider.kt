package com.weldaza.fma.core.feature.analytics.mixpanel

import android.content.Context
import com.weldaza.akrfitness.R
import com.mixpanel.android.mpmetrics.MixpanelAPI
import usecase.FeatureToggles

/**
 * Provides a [MixpanelAPI] instance for use in the application.
 * This class is responsible for initializing the Mixpanel instance with the appropriate configuration.
 *
 * @property context The application context used for initializing the Mixpanel instance.
 */
class MixpanelInstanceProvider(
    private val context: Context,
) : FeatureToggles<Unit, MixpanelAPI> {
    override fun invoke(param: Unit): MixpanelAPI =
        MixpanelAPI.getInstance(
            context,
            context.getString(R.string.mixpanel_application_token),
            true,
        )
}
