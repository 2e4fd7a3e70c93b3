package com.weldaza.fma.feature.location

import android.os.Bundle

/** The quick picker dialog's arguments: the screen it was opened from and the key its result is sent under. */
data class DialogArguments(val region: String?, val resultListenerKey: String?) {
    companion object {
        fun fromBundle(bundle: Bundle) = DialogArguments(bundle.getString("region"), bundle.getString("resultListenerKey"))
    }
}
