package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.flags.FlagManager

/** Whether appointments open the new detail screen (on, the default) or the legacy one (off). */
class IsNewAppointmentDetailEnabled(private val flag: FlagManager.RemoteFlag = NewAppointmentDetailFlag) {
    fun execute(): Boolean = flag.evaluate()

    object NewAppointmentDetailFlag : FlagManager.RemoteFlag {
        override val key = "android_new_appointment_detail"
        override val defaultValue = true
    }
}
