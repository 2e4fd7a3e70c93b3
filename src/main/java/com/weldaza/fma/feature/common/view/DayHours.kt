package com.weldaza.fma.feature.common.view

/** A day of a location's opening hours: its label ("MON") and what screen readers say for it ("Monday"). */
data class DayHours(
    @get:JvmName("dayText") val dayText: String,
    @get:JvmName("contentDescription") val contentDescription: String,
)
