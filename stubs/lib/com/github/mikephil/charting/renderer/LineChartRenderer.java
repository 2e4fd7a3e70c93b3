/*
 * Stand-in for MPAndroidChart's LineChartRenderer (not served): draws each line data set as a polyline through its
 * entries (as far as the chart's x animation has come), with optional point circles, and a line at the selection.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChartRenderer extends DataRenderer {
    protected final LineChart chart;
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineChart chart) {
        this.chart = chart;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void drawData(Canvas canvas) {
        for (LineDataSet set : chart.getData().getDataSets()) drawDataSet(canvas, set);
    }

    /** The entries of [set] drawn so far by the x animation. */
    protected int visibleCount(LineDataSet set) {
        return Math.max(1, (int) Math.ceil(set.getEntryCount() * chart.getPhaseX()));
    }

    /** The colour of the segment from [from] to [to]. */
    protected int segmentColor(LineDataSet set, Entry from, Entry to) {
        return set.getColor(0);
    }

    protected void drawDataSet(Canvas canvas, LineDataSet set) {
        float density = chart.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        List<Entry> entries = set.getEntries();
        int count = Math.min(entries.size(), visibleCount(set));
        for (int i = 1; i < count; i++) {
            Entry from = entries.get(i - 1);
            Entry to = entries.get(i);
            linePaint.setColor(segmentColor(set, from, to));
            canvas.drawLine(chart.xToPixel(from.getX()), chart.yToPixel(from.getY()),
                chart.xToPixel(to.getX()), chart.yToPixel(to.getY()), linePaint);
        }
        if (!set.isDrawCirclesEnabled()) return;
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < count; i++) {
            Entry e = entries.get(i);
            float x = chart.xToPixel(e.getX());
            float y = chart.yToPixel(e.getY());
            // Circles take the set's line colours here. MPAndroidChart keeps a separate circle
            // colour list, so setColor does not recolour its circles.
            circle.setColor(set.getColor(i));
            canvas.drawCircle(x, y, set.getCircleRadius() * density, circle);
            circle.setColor(Color.WHITE);
            canvas.drawCircle(x, y, set.getCircleHoleRadius() * density, circle);
        }
    }

    /**
     * Draws only a vertical line, 1 dp wide, in a fixed colour. By default MPAndroidChart also
     * draws a horizontal line through the value, using the data set's highlight colour and width.
     */
    @Override
    public void drawHighlighted(Canvas canvas, Highlight highlight) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 187, 115));
        paint.setStrokeWidth(chart.getResources().getDisplayMetrics().density);
        float x = chart.xToPixel(highlight.getX());
        canvas.drawLine(x, chart.getContentRect().top, x, chart.getContentRect().bottom, paint);
    }
}
