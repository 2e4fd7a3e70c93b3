package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.flags.FlagManager

/** Whether locations are chosen with the map and list picker (on) or the older dialog and spinners (off). */
class LocationFeatureFlag(private val flag: FlagManager.RemoteFlag = LocationPickerFlag) {
    fun isEnabled(): Boolean = flag.evaluate()

    fun execute(): Boolean = isEnabled()

    operator fun invoke(): Boolean = isEnabled()

    object LocationPickerFlag : FlagManager.RemoteFlag {
        override val key = "android_location_picker_v2"
        override val defaultValue = true
    }
}
