package com.weldaza.fma.feature.performancemetrics.presentation

/** The charts of one class the member can switch between. */
enum class GraphFilter { RPM, BPM }
