/*
 * Draws a per-zone bar chart of time spent in each zone into a given container, or shows an empty
 * state instead. `bind` inflates the layout, adds it to the container, stores it in `binding` and
 * fills the header texts. It then picks `bindChart` or `showEmptyState` depending on whether the
 * data are all zero. `bindChart` turns each seconds value into a whole-minute bar and builds a
 * range label for it. The same index-to-label map feeds the x-axis formatter, the tap marker and
 * the accessibility description.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.BpmBarChartMarker
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.RpmBarChartMarker
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import app.binding.PerformanceMetricsBarChartBinding
import java.util.concurrent.TimeUnit
import app.profile.metrics.MetricsBarChartViewState

class PerformanceMetricsChartRenderer : ChartBinder<MetricsBarChartViewState> {

    /**
     * Set only by `bind`; the helpers reach it through safe calls, so they do nothing until `bind`
     * has run.
     */
    private var binding: PerformanceMetricsBarChartBinding? = null

    /** Amount that has to be added to round this value up to the next multiple of [divisor]. */
    private fun Long.remainderToMultipleOf(divisor: Long): Long {
        val remainder = this.mod(divisor)
        // Example: 130 mod 60 is 10, so 50 is returned; 120 gives 0. `mod` keeps the remainder
        // non-negative for a positive divisor.
        return if (remainder != 0L) divisor - remainder else remainder
    }

    private fun bindChart(context: Context, metricsData: MetricsBarChartViewState) {
        binding?.emptyViewGroup?.isVisible = false
        binding?.contentGroup?.isVisible = true

        // The leading -1 makes the first range start at 0: zones [100, 120] give labels "0-100"
        // and "101-120". Bar i reads boundaries[i + 1], so data may have no more entries than
        // `rpmZones`.
        val boundaries = mutableListOf(-1f)
        boundaries.addAll(metricsData.rpmZones)
        val labels = HashMap<Int, String>()

        val sb = StringBuilder(context.getString(metricsData.chartContentDescription))

        val barEntryList = mutableListOf<BarEntry>()
        metricsData.data.withIndex().forEach {
            // Truncates toward zero, so 119 seconds becomes a 1-minute bar.
            val minuteValue = TimeUnit.SECONDS.toMinutes(it.value)
            barEntryList.add(BarEntry(it.index.toFloat(), minuteValue.toFloat()))
            val label = "${boundaries[it.index].toInt() + 1}-${boundaries[it.index + 1].toInt()}"
            // Each bar's text is appended directly to the chart-level description, with no
            // separator added here.
            sb.append(
                context.getString(
                    metricsData.chartBarContentDescription,
                    label,
                    minuteValue
                )
            )
            labels[it.index] = label
        }
        val chartDataSet = BarDataSet(barEntryList, "").apply {
            setColors(metricsData.rpmZoneColors.map { Color.parseColor(it) })
            highLightAlpha = 0
        }

        val barData = StyledBarData(chartDataSet).apply {
            setDrawValues(false)
            barWidth = 0.33f
            groupBars(0f, 0.08f, 0.59f)
        }

        binding?.barChart?.let { chart ->
            chart.data = barData
            val axis = chart.xAxis
            axis.setLabelCount(6, true)
            axis.axisMinimum = 0f
            // One axis unit per zone, which matches the bar indices 0 to size - 1 with granularity
            // 1.
            axis.axisMaximum = metricsData.rpmZones.size.toFloat()
            axis.position = XAxis.XAxisPosition.BOTTOM
            axis.setDrawGridLines(true)
            axis.enableGridDashedLine(30f, 25f, 1f)
            axis.setDrawLabels(true)
            axis.granularity = 1f
            axis.setDrawLimitLinesBehindData(true)
            axis.valueFormatter = RangeLabelFormatter(labels)

            val leftAxis = chart.axisLeft
            leftAxis.setDrawGridLines(false)
            leftAxis.setLabelCount(5, true)
            leftAxis.axisMinimum = 0f
            // Round the largest value up to whole minutes, then to a multiple of four minutes
            val maxSeconds = metricsData.data.max()
            val maxLabel = maxSeconds + maxSeconds.remainderToMultipleOf(60)
            val leftAxisMax = TimeUnit.SECONDS.toMinutes(maxLabel).let {
                it + it.remainderToMultipleOf(4)
            }.toFloat()
            leftAxis.axisMaximum = leftAxisMax
            val formatter = MinuteAxisFormatter()

            leftAxis.valueFormatter = formatter

            val axisRight = chart.axisRight
            axisRight.isEnabled = false

            chart.description?.isEnabled = false
            chart.legend?.isEnabled = false

            chart.maxHighlightDistance = 30f
            chart.setScaleEnabled(false)
            chart.setPinchZoom(false)
            chart.isDoubleTapToZoomEnabled = false
            chart.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            chart.setDrawMarkers(true)
            // Only the RPM graph type gets the RPM marker; every other type gets the BPM marker,
            // and both receive the same labels.
            val marker =
                if (metricsData.graphType == PerformanceMetricsGraphType.RPM) {
                    RpmBarChartMarker(context, R.layout.view_custom_chart_marker, labels)
                } else {
                    BpmBarChartMarker(context, R.layout.view_custom_chart_marker, labels)
                }
            chart.marker = marker
            chart.animateX(750)
            // Combines the chart description with every bar's range and minutes, built in the loop
            // above.
            chart.contentDescription = sb.toString()
            chart.invalidate()
        }
    }

    /**
     * Reverses the visibility that `bindChart` sets and shows the image chosen by the view state.
     */
    private fun showEmptyState(metricsData: MetricsBarChartViewState) {
        binding?.apply {
            emptyViewGroup.isVisible = true
            contentGroup.isVisible = false
            emptyGraphic.setImageResource(metricsData.emptyViewResource)
        }
    }

    override fun bind(
        container: ViewGroup,
        chartData: MetricsBarChartViewState
    ) {
        val context = container.context
        // Every call inflates a fresh layout and adds it to the container without removing
        // existing children.
        binding = PerformanceMetricsBarChartBinding.inflate(
            LayoutInflater.from(context)
        ).also {
            container.addView(it.root)
        }
        // Uses the view state's label when it is non-null, otherwise the default resource string.
        binding?.timeInZones?.text = chartData.timeInZonesLabel
            ?: context.getString(R.string.time_in_zones)

        binding?.rpmHeader?.let {
            it.text = context.getString(chartData.graphLabel)
            it.contentDescription =
                context.getString(chartData.graphLabelDescription)
        }

        binding?.rpmLabel?.let {
            it.text = context.getString(chartData.graphLabel)
            it.contentDescription =
                context.getString(chartData.graphLabelDescription)
        }


        // Any non-zero data draws the chart; otherwise the empty graphic is shown.
        if (!chartData.isAllZeroData()) {
            bindChart(context, chartData)
        } else {
            showEmptyState(chartData)
        }
    }

    companion object
}
