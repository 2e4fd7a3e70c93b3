package com.weldaza.fma.util

import android.content.Context

/** Whether the member has seen and closed the privacy notice. */
object PrivacyPolicyHelper {
    private const val KEY = "privacy_policy_accepted"

    @JvmStatic
    fun isAccepted(context: Context): Boolean =
        context.getSharedPreferences("FMAPref", Context.MODE_PRIVATE).getBoolean(KEY, false)

    @JvmStatic
    fun accept(context: Context) {
        context.getSharedPreferences("FMAPref", Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply()
    }
}
