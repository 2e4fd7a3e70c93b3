package com.weldaza.fma.feature.authentication.domain.interactor

import com.weldaza.fma.core.flags.FlagManager

/** Whether signing in and creating an account share one screen (the login screen). */
class FeatureFlagInteractor(private val flag: FlagManager.RemoteFlag = UnifiedLoginFlag) {
    operator fun invoke(): Boolean = flag.evaluate()

    object UnifiedLoginFlag : FlagManager.RemoteFlag {
        override val key = "android_unified_login"
        override val defaultValue = false
    }
}
