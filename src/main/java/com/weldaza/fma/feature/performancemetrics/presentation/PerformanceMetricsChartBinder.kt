/*
 * Builds a line chart of heart-rate style values inside a given container from a
 * MetricsLineChartViewState. bind inflates the layout and sets the header and label texts. It then
 * either shows a no-data message or hands the state to renderChart. renderChart turns the
 * breakdown values into entries, steps the x axis in 3s and sizes the y axis from the zone
 * boundaries. It also passes the boundaries and per-zone colors to the chart's
 * CustomLineChartRenderer, which must already be installed, and attaches a marker chosen by graph
 * type.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.graphics.Color
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PerformanceMetricsLineChartBinding
import app.profile.metrics.MetricsLineChartViewState
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlin.math.floor
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.BpmLineChartMarker
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.RpmLineChartMarker

/**
 * Holds no fields, so each bind call works only on the container and view state passed to it.
 */
class PerformanceMetricsChartBinder :
    ChartBinder<MetricsLineChartViewState> {

    override fun bind(container: ViewGroup, chartData: MetricsLineChartViewState) {
        val context: Context = container.context
        // Inflated without a parent and then added, so each call appends another chart view and
        // leaves the container's existing children in place.
        val dataBinding = PerformanceMetricsLineChartBinding.inflate(LayoutInflater.from(context))
        container.addView(dataBinding.root)

        dataBinding.timeInZones.text = context.getString(R.string.time_in_zones)
        dataBinding.bpmLabel.apply {
            text = context.getString(chartData.graphLabel)
            contentDescription = context.getString(chartData.graphLabelDescription)
        }
        dataBinding.bpmHeader.apply {
            text = context.getString(chartData.graphLabel)
            contentDescription = context.getString(chartData.graphLabelDescription)
        }

        // With empty data no entries, axes, zones or marker are set, so the chart shows only the
        // no-data text in black.
        if (chartData.hasEmptyData()) {
            dataBinding.lineChart.apply {
                setNoDataText(context.getString(R.string.no_data_available_yet_label))
                setNoDataTextColor(Color.BLACK)
            }
        } else {
            renderChart(
                metricsData = chartData,
                binding = dataBinding,
            )
        }
    }

    private fun renderChart(
        metricsData: MetricsLineChartViewState,
        binding: PerformanceMetricsLineChartBinding
    ) {

        // Create entries for each data point
        val entries = metricsData.heartRateBreakdown.mapIndexed { index, point ->
            Entry(index.toFloat(), point.toInt().toFloat())
        }

        // Each breakdown value becomes an entry at its list index, truncated toward zero, e.g.
        // 142.8 at index 4 becomes (4, 142); the set draws a width-2 line with no circles and no
        // value labels.
        val dataSet = LineDataSet(entries, "").apply {
            setLineWidth(2f)
            setCircleRadius(3f)
            setCircleHoleRadius(1.5f)
            setDrawValues(false)
            setDrawCircles(false)
        }

        val lineData = LineData(mutableListOf<ILineDataSet>().apply { add(dataSet) })

        with(binding.lineChart) {
            data = lineData

            // Index of the last entry, e.g. 7 when there are 8 entries.
            val lastIndex = entries.size.toFloat() - 1

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(true)
                enableGridDashedLine(30f, 25f, 1f)
                setGranularityEnabled(true)

                // Labels fall every 3 entries starting at 0; for the end, lastIndex 7 gives
                // (floor(7/3) + 1) * 3 = 9, while lastIndex 6 stays 6.
                setGranularity(3f)
                setAxisMinimum(0f)
                // Round the axis end up to the next multiple of 3
                setAxisMaximum(
                    if (lastIndex % 3 > 0) {
                        (floor(lastIndex / 3) + 1) * 3
                    } else {
                        lastIndex
                    }
                )
                valueFormatter = AxisLabelFormatter()
            }

            val rangeBoundaries = metricsData.heartRateZones
            axisLeft.apply {
                // One label per zone boundary, with exact spacing forced; the call is repeated
                // once the axis range is known.
                setLabelCount(rangeBoundaries.size, true)
                removeAllLimitLines()
                setGranularityEnabled(true)

                if (rangeBoundaries.isNotEmpty()) {
                    // The step is the second boundary, so this branch reads at least two
                    // boundaries; the axis starts at 0.
                    setGranularity(rangeBoundaries[1])
                    setAxisMinimum(0f)

                    // The top is the larger of the last boundary and the truncated highest value,
                    // e.g. boundaries ending at 180 with a peak of 192.7 give 192.
                    var rangeMax = rangeBoundaries[rangeBoundaries.lastIndex]

                    metricsData.heartRateBreakdown.maxOrNull()?.let {
                        it.toInt().toFloat().let { topEntry ->
                            rangeMax = if (rangeMax > topEntry) rangeMax else topEntry
                        }
                    }

                    setAxisMaximum(rangeMax)
                    setLabelCount(rangeBoundaries.size, true)
                }
            }

            axisLeft.setDrawGridLines(false)
            axisRight.isEnabled = false

            // The chart must already use a CustomLineChartRenderer, or this cast throws
            // ClassCastException; both casts below refer to the same renderer object.
            val renderer = renderer as CustomLineChartRenderer
            renderer.zoneBoundaries.clear()
            renderer.zoneBoundaries.addAll(rangeBoundaries)

            val zoneRenderer = this.renderer as CustomLineChartRenderer
            zoneRenderer.zoneRanges.clear()
            // A new map replaces the cleared one. Each pair of neighbouring boundaries maps to the
            // color at the lower index, and the last pair's color also covers everything above the
            // top boundary. For example, boundaries [0, 100, 140] with colors [a, b] give
            // [0,100]->a, [100,140]->b and [140,MAX]->b. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            zoneRenderer.zoneRanges = HashMap<Range<Float>, Int>().apply {
                for (index in rangeBoundaries.indices) {
                    if (index != rangeBoundaries.lastIndex) {
                        val upperBoundary = index + 1
                        this[Range(
                            rangeBoundaries[index],
                            rangeBoundaries[upperBoundary]
                        )] = Color.parseColor(metricsData.heartRateZoneColors[index])
                        if (index == rangeBoundaries.lastIndex - 1) {
                            this[Range(
                                rangeBoundaries[upperBoundary],
                                Float.MAX_VALUE
                            )] = Color.parseColor(metricsData.heartRateZoneColors[index])
                        }
                    }
                }
            }

            description.isEnabled = false
            setDrawGridBackground(false)
            setPinchZoom(false)
            setScaleEnabled(false)
            legend.isEnabled = false
            // Touch highlighting reaches up to 30 (10 times 3) from a point.
            maxHighlightDistance = 10f * 3f
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            // BPM graphs get a BpmLineChartMarker and every other graph type gets an
            // RpmLineChartMarker; both use the same marker layout.
            val markerView = if (metricsData.graphType == PerformanceMetricsGraphType.BPM) {
                BpmLineChartMarker(binding.root.context, layoutId = R.layout.view_custom_chart_marker)
            } else {
                RpmLineChartMarker(binding.root.context, layoutId = R.layout.view_custom_chart_marker)
            }
            marker = markerView

            // At most 15 x units, five steps of 3, are shown at once.
            setVisibleXRangeMaximum(5f * 3f)
            animateX(750)

            // The description resource is filled with the average and then the maximum heart rate,
            // and invalidate redraws the chart with all the settings above.
            contentDescription = context?.getString(
                metricsData.graphDescriptionResource,
                metricsData.avgHeartRate,
                metricsData.maxHeartRate,
            )
            invalidate()
        }
    }
}
