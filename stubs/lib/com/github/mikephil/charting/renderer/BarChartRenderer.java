/*
 * Stand-in for MPAndroidChart's BarChartRenderer (not served): draws each bar from zero to its value (grown by the
 * chart's x animation), coloured by its position in the data set's colours, and shades the selected bar.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChartRenderer extends DataRenderer {
    private final BarChart chart;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart) {
        this.chart = chart;
    }

    @Override
    public void drawData(Canvas canvas) {
        float half = chart.getData().getBarWidth() / 2f;
        for (BarDataSet set : chart.getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                barPaint.setColor(set.getColor(i));
                // The x animation scales each bar's height here. In MPAndroidChart, phaseX limits
                // how many bars are drawn from the left, and heights grow only with phaseY.
                float top = chart.yToPixel(e.getY() * chart.getPhaseX());
                canvas.drawRect(chart.xToPixel(e.getX() - half), top, chart.xToPixel(e.getX() + half), chart.yToPixel(0f), barPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight highlight) {
        BarDataSet set = chart.getData().getDataSets().get(highlight.getDataSetIndex());
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(set.getHighLightAlpha());
        float half = chart.getData().getBarWidth() / 2f;
        canvas.drawRect(chart.xToPixel(highlight.getX() - half), chart.yToPixel(highlight.getY()),
            chart.xToPixel(highlight.getX() + half), chart.yToPixel(0f), paint);
    }
}
