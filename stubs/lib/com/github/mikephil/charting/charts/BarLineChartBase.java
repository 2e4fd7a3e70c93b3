/*
 * Stand-in for MPAndroidChart's BarLineChartBase (not served): a chart with an x axis and left/right y axes, grid
 * lines and labels, a visible x range that can be dragged, and touch selection of the nearest entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground = false;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float scrollX = 0f;
    private float downX;
    private float downScrollX;
    private boolean dragging;
    protected final RectF content = new RectF();
    private float xMin;
    private float xMax;

    public BarLineChartBase(Context context) { this(context, null); }

    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public boolean isScaleXEnabled() { return scaleEnabled; }

    /**
     * This flag is only stored, and neither pinch nor double-tap zoom happens in this stub, unlike
     * MPAndroidChart, which zooms on both when they are enabled.
     */
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public boolean isPinchZoomEnabled() { return pinchZoom; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoomEnabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** Shows at most [range] x units at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) { visibleXRangeMaximum = range; }

    /** Extra room left and right of the data on the x axis (half a bar for bar charts). */
    protected float xSpace() { return 0f; }

    public float getLowestVisibleX() { return xMin + scrollX; }

    public float getHighestVisibleX() { return Math.min(xMax, getLowestVisibleX() + visibleXRangeMaximum); }

    /** The pixel x of the value [x]. */
    public float xToPixel(float x) {
        float range = getHighestVisibleX() - getLowestVisibleX();
        return content.left + (x - getLowestVisibleX()) / (range <= 0 ? 1f : range) * content.width();
    }

    /** The pixel y of the value [y] on the left axis. */
    public float yToPixel(float y) {
        // Every value maps through the left axis here, unlike MPAndroidChart, where the right axis
        // and the data sets that depend on it use their own scale.
        float min = axisLeft.getAxisMinimum();
        float range = axisLeft.getAxisMaximum() - min;
        return content.bottom - (y - min) / (range <= 0 ? 1f : range) * content.height();
    }

    public RectF getContentRect() { return content; }

    private void prepare() {
        xAxis.calculate(mData.getXMin() - xSpace(), mData.getXMax() + xSpace());
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        axisLeft.calculate(Math.min(0f, yMin), yMax + Math.abs(yMax) * 0.1f);
        axisRight.calculate(Math.min(0f, yMin), yMax + Math.abs(yMax) * 0.1f);
        xMin = xAxis.getAxisMinimum();
        xMax = xAxis.getAxisMaximum();
        scrollX = Math.max(0f, Math.min(scrollX, Math.max(0f, xMax - xMin - visibleXRangeMaximum)));
        // This stub uses fixed margins, where MPAndroidChart measures its labels' widths and
        // heights to size the content area.
        float labelWidth = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(36f) : dp(8f);
        float rightWidth = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? dp(36f) : dp(8f);
        float bottom = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getPosition() != XAxis.XAxisPosition.TOP ? dp(20f) : dp(8f);
        float top = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? dp(20f) : dp(8f);
        content.set(labelWidth, top, getWidth() - rightWidth, getHeight() - bottom);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        if (drawGridBackground) {
            Paint background = new Paint();
            background.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, background);
        }
        Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
        grid.setStyle(Paint.Style.STROKE);
        grid.setColor(Color.LTGRAY);
        grid.setStrokeWidth(dp(1f));
        Paint labels = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The y-axis labels reuse the x axis's text size in this stub, whereas in MPAndroidChart
        // each axis draws with its own.
        labels.setTextSize(dp(xAxis.getTextSize()));

        if (xAxis.isEnabled()) {
            grid.setPathEffect(xAxis.getGridDashPathEffect());
            labels.setColor(xAxis.getTextColor());
            labels.setTextAlign(Paint.Align.CENTER);
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - dp(6f) : content.bottom + dp(14f);
            for (float value : xAxis.getEntries()) {
                if (value < getLowestVisibleX() - 0.001f || value > getHighestVisibleX() + 0.001f) continue;
                float px = xToPixel(value);
                if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, content.top, px, content.bottom, grid);
                if (xAxis.isDrawLabelsEnabled()) canvas.drawText(xAxis.getFormattedLabel(value), px, labelY, labels);
            }
        }
        drawYAxis(canvas, axisLeft, grid, labels, true);
        drawYAxis(canvas, axisRight, grid, labels, false);

        int saved = canvas.save();
        canvas.clipRect(content);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (mHighlight != null) mRenderer.drawHighlighted(canvas, mHighlight);
        }
        canvas.restoreToCount(saved);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Paint grid, Paint labels, boolean left) {
        if (!axis.isEnabled()) return;
        grid.setPathEffect(axis.getGridDashPathEffect());
        labels.setColor(axis.getTextColor());
        labels.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : axis.getEntries()) {
            float py = yToPixel(value);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(content.left, py, content.right, py, grid);
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? content.left - dp(4f) : content.right + dp(4f);
                canvas.drawText(axis.getFormattedLabel(value), x, py + dp(4f), labels);
            }
        }
        // Limit lines take the grid's paint and show no label here, unlike MPAndroidChart, which
        // draws each one with its own colour, width and label.
        for (float limit : axis.getLimitLines()) {
            float py = yToPixel(limit);
            canvas.drawLine(content.left, py, content.right, py, grid);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = scrollX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > dp(8f)) dragging = true;
                // A drag stops where the finger lifts, with no fling afterwards, unlike
                // MPAndroidChart, whose drag decelerates by default.
                if (dragging && content.width() > 0) {
                    float unitsPerPixel = (getHighestVisibleX() - getLowestVisibleX()) / content.width();
                    scrollX = Math.max(0f, Math.min(downScrollX - dx * unitsPerPixel, Math.max(0f, xMax - xMin - visibleXRangeMaximum)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    highlightValue(nearest(event.getX(), event.getY()));
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    /** The entry drawn nearest to ([px], [py]) within the highlight distance, or null. */
    public Highlight nearest(float px, float py) {
        Highlight best = null;
        float bestDistance = dp(getMaxHighlightDistance());
        List<? extends DataSet<?>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Object o : sets.get(i).getEntries()) {
                Entry e = (Entry) o;
                float ex = xToPixel(e.getX());
                float distance = Math.abs(ex - px);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(ex, yToPixel(e.getY()));
                }
            }
        }
        return best;
    }
}
