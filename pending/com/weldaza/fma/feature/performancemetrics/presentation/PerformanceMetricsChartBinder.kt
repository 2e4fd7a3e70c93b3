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
import kotlin.collections.m_2
import kotlin.math.floor
import markers.BpmMarkerFactory
import markers.RpmMarkerFactory

class PerformanceMetricsChartBinder :
    ChartBinder<MetricsLineChartViewState> {

    override fun bind(container: ViewGroup, chartData: MetricsLineChartViewState) {
        val context: Context = container.context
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

        if (chartData.hasEmptyData) {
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

        val dataSet = LineDataSet(entries, "").apply {
            d1(2f)
            f1(3f)
            e1(1.5f)
            L(false)
            a1(false)
        }

        val lineData = LineData(mutableListOf<ILineDataSet>().apply { add(dataSet) })

        with(binding.lineChart) {
            data = lineData

            val lastIndex = entries.size.toFloat() - 1

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                H(true)
                j(30f, 25f, 1f)
                J(true)

                I(3f)
                F(0f)
                // Round the axis end up to the next multiple of 3
                E(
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
                setLabelCount(rangeBoundaries.size, true)
                i()
                J(true)

                if (rangeBoundaries.isNotEmpty()) {
                    I(rangeBoundaries[1])
                    F(0f)

                    var rangeMax = rangeBoundaries[rangeBoundaries.lastIndex]

                    m_2.I0(metricsData.heartRateBreakdown)?.let {
                        it.toInt().toFloat().let { topEntry ->
                            rangeMax = if (rangeMax > topEntry) rangeMax else topEntry
                        }
                    }

                    E(rangeMax)
                    setLabelCount(rangeBoundaries.size, true)
                }
            }

            axisLeft.H(false)
            axisRight.isEnabled = false

            val renderer = renderer as CustomLineChartRenderer
            renderer.zoneBoundaries.clear()
            renderer.zoneBoundaries.addAll(rangeBoundaries)

            val zoneRenderer = this.renderer as CustomLineChartRenderer
            zoneRenderer.zoneRanges.clear()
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
            maxHighlightDistance = 10f * 3f
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            val markerView = if (metricsData.graphType == PerformanceMetricsGraphType.BPM) {
                BpmMarkerFactory.create(binding.root.context, R.layout.view_custom_chart_marker)
            } else {
                RpmMarkerFactory.create(binding.root.context, R.layout.view_custom_chart_marker)
            }
            marker = markerView

            setVisibleXRangeMaximum(5f * 3f)
            animateX(750)

            contentDescription = context?.getString(
                metricsData.graphDescriptionResource,
                metricsData.avgHeartRate,
                metricsData.maxHeartRate,
            )
            invalidate()
        }
    }
}
