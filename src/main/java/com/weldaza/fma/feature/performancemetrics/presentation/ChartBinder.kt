package com.weldaza.fma.feature.performancemetrics.presentation

import android.view.ViewGroup

/** Builds a chart of [T] into a container view. */
interface ChartBinder<T> {
    fun bind(container: ViewGroup, chartData: T)
}
