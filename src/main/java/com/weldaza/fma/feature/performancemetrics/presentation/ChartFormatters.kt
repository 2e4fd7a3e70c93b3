package com.weldaza.fma.feature.performancemetrics.presentation

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/** The minute a reading was taken at, as a whole number. */
class AxisLabelFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = value.toInt().toString()
}

/** The zone range ("101-120") of the bar at an axis position. */
class RangeLabelFormatter(private val labels: Map<Int, String>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = labels[value.toInt()].orEmpty()
}

/** Minutes on the time axis ("12m"). */
class MinuteAxisFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = "${value.toInt()}m"
}
