package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Range
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer

/** A line chart whose line takes the colour of the heart-rate or RPM zone it runs through. */
class CustomLineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LineChart(context, attrs) {
    init {
        renderer = CustomLineChartRenderer(this)
    }
}

/** Draws the zone boundaries as dashed lines and each segment of the line in the colour of its zone. */
class CustomLineChartRenderer(chart: LineChart) : LineChartRenderer(chart) {
    val zoneBoundaries: MutableList<Float> = mutableListOf()
    var zoneRanges: HashMap<Range<Float>, Int> = HashMap()

    private val boundaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    override fun drawData(canvas: Canvas) {
        zoneBoundaries.filter { it > 0f }.forEach {
            val y = chart.yToPixel(it)
            canvas.drawLine(chart.contentRect.left, y, chart.contentRect.right, y, boundaryPaint)
        }
        super.drawData(canvas)
    }

    override fun segmentColor(set: LineDataSet, from: Entry, to: Entry): Int {
        val value = (from.y + to.y) / 2f
        return zoneRanges.entries.firstOrNull { it.key.contains(value) }?.value ?: super.segmentColor(set, from, to)
    }
}
