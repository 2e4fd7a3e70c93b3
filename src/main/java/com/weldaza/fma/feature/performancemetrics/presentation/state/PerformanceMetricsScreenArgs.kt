package com.weldaza.fma.feature.performancemetrics.presentation.state

import java.io.Serializable

/** The class whose metrics the details screen shows, with the texts of its tile ([activityEntity]: activity type). */
data class PerformanceMetricsScreenArgs(
    val siteId: Long,
    val visitId: Long,
    val className: String,
    val classDate: String,
    val classTime: String,
    val classDuration: Long,
    val classDurationDescription: String,
    val activityEntity: Int,
) : Serializable
