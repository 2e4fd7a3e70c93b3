package com.weldaza.fma.feature.profile.presentation

/** The Profile tab's pages, in order; Metrics is only there where the studio records metrics. */
enum class ProfileTabs {
    SCHEDULE, METRICS, PASSES, WALLET;

    /** This page's position in the pager, with or without the Metrics page. */
    fun pagerIndex(metricsShown: Boolean): Int = if (!metricsShown && this > METRICS) ordinal - 1 else ordinal
}
