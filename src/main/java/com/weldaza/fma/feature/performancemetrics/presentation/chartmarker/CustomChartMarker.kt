package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import androidx.annotation.LayoutRes
import com.github.mikephil.charting.components.MarkerView

/** The card shown over a selected chart value, inflated from [layoutId]. */
open class CustomChartMarker(context: Context, @LayoutRes layoutId: Int) : MarkerView(context, layoutId)
