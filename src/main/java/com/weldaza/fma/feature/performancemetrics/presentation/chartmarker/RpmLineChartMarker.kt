/*
 * Marker for a line chart that shows the highlighted point's y value as a rate and a duration
 * derived from its x position.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.weldaza.akrfitness.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import formatting.DurationFormatter

/**
 * Custom RPM marker for hosting in a line chart
 */
class RpmLineChartMarker
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    @LayoutRes layoutId: Int,
) : CustomChartMarker(context, layoutId) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // The rate is y truncated toward zero, e.g. 87.6 shows 87.
        findViewById<TextView>(R.id.rate)
            .text = context.getString(R.string.rpm_rate, e?.y?.toInt().toString())

        // The duration comes from x, which is the point's list index in
        // PerformanceMetricsChartBinder's chart, multiplied by 60, e.g. index 4 gives 240; a null
        // entry gives 0.
        findViewById<TextView>(R.id.duration)
            .text =
            context.getString(R.string.duration, DurationFormatter.format((e?.x?.toLong() ?: 0L) * 60))

        super.refreshContent(e, highlight)
    }
}
