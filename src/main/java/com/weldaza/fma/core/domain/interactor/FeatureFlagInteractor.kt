/*
 * Evaluates one remote boolean flag when invoked; by default this is the nested Mixpanel logging
 * flag, keyed android_mixpanel_logging, whose declared default is false.
 */
package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.core.flags.FlagManager

/** Whether the app's records also go to Mixpanel. */
class FeatureFlagInteractor(private val flag: FlagManager.RemoteFlag = MixpanelLoggingFlag) {
    operator fun invoke(): Boolean = flag.evaluate()

    object MixpanelLoggingFlag : FlagManager.RemoteFlag {
        override val key = "android_mixpanel_logging"
        override val defaultValue = false
    }
}
