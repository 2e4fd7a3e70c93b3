/*
 * Marker for a bar chart that shows, for the highlighted bar, a label looked up in
 * markerDisplayData by the bar's truncated x and a duration taken from its y value.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import android.widget.TextView
import com.weldaza.akrfitness.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import formatting.DurationFormatter

internal class BpmBarChartMarker(
    context: Context,
    layoutId: Int,
    private val markerDisplayData: Map<Int, String>
) :
    CustomChartMarker(context, layoutId) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        findViewById<TextView>(R.id.rate).text =
            context.getString(
                R.string.bpm_bar_rate,
                markerDisplayData[e?.x?.toInt()]
            )

        // y is truncated and multiplied by 60 before formatting, e.g. 2.9 gives 120; a null entry
        // formats 0.
        findViewById<TextView>(R.id.duration).text =
            context.getString(
                R.string.duration,
                DurationFormatter.format((e?.y?.toLong() ?: 0L) * 60)
            )

        super.refreshContent(e, highlight)
    }
}
