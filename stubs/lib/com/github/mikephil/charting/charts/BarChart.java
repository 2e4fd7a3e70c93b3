/* Stand-in for MPAndroidChart's BarChart (not served): a chart that draws its data sets as bars. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { this(context, null); }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this);
    }

    @Override
    protected float xSpace() { return mData == null ? 0f : mData.getBarWidth() / 2f; }
}
