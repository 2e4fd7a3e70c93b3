package com.weldaza.fma.feature.profile.presentation.metrics

/** What a metrics chart shows: revolutions or beats per minute. */
enum class PerformanceMetricsGraphType { RPM, BPM }
