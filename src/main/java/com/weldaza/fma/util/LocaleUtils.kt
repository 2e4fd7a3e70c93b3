package com.weldaza.fma.util

import java.util.Locale

object LocaleUtils {
    /** Whether distances are given in kilometres where [locale] is used (miles in the US, Liberia and Myanmar). */
    @JvmStatic
    fun isMetric(locale: Locale): Boolean = locale.country.uppercase() !in setOf("US", "LR", "MM")
}

val Locale.usesMetric: Boolean
    get() = LocaleUtils.isMetric(this)
