package com.weldaza.fma.util

import android.os.Build
import android.os.Bundle

/** Reads the deep link the splash hands to the main screen. */
object DeepLinkParser {
    private const val DEEP_LINK_ARG = "deep_link_arg"

    @JvmStatic
    fun parse(extras: Bundle): DeepLink? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) extras.getParcelable(DEEP_LINK_ARG, DeepLink::class.java)
        else @Suppress("DEPRECATION") extras.getParcelable(DEEP_LINK_ARG)
}
