/*
 * Shows a view-based chart inside Compose by binding it into a FrameLayout.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.profile.metrics.MetricsBarChartViewState
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsChartRenderer

/** The time-in-zones bar chart of [viewData] (or its empty state). */
@Composable
fun SummaryBarChart(modifier: Modifier = Modifier, viewData: MetricsBarChartViewState) {
    // AndroidView's factory runs only once for its slot, so keying on viewData recreates the view
    // and rebinds the chart whenever the data changes; without the key, new data would never be
    // drawn.
    key(viewData) {
        AndroidView(
            modifier = modifier.fillMaxWidth(),
            factory = { context -> FrameLayout(context).also { PerformanceMetricsChartRenderer().bind(it, viewData) } },
        )
    }
}
