package com.weldaza.fma.feature.profile.presentation.metrics

/** The periods the Metrics tab sums up: today, the last 7 and the last 30 days. */
enum class MetricsFilter(val days: Long) { Daily(1), Weekly(7), Monthly(30) }
