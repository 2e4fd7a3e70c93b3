/*
 * Stand-in for MPAndroidChart's Chart (com.github.PhilJay:MPAndroidChart, not served): a view that draws its data
 * through a renderer, shows a text while it has none, animates in, and shows a marker over the selected entry.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected DataRenderer mRenderer;
    protected Highlight mHighlight;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private boolean drawMarkers = true;
    /**
     * Stored as given, in dp; MPAndroidChart converts the value from dp to pixels when it is set.
     */
    private float maxHighlightDistance = 500f;
    private String noDataText = "No chart data available.";
    private float phaseX = 1f;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.rgb(247, 189, 51));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(12f));
    }

    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() { return mData; }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public void setMarker(MarkerView marker) { this.marker = marker; }

    public MarkerView getMarker() { return marker; }

    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }

    public boolean isDrawMarkersEnabled() { return drawMarkers; }

    /** How far (dp) from an entry a touch still selects it. */
    public void setMaxHighlightDistance(float distance) { maxHighlightDistance = distance; }

    public float getMaxHighlightDistance() { return maxHighlightDistance; }

    public void setNoDataText(String text) { noDataText = text; }

    public String getNoDataText() { return noDataText; }

    public void setNoDataTextColor(int color) { textPaint.setColor(color); }

    public float getPhaseX() { return phaseX; }

    /** Draws the data from left to right over [durationMillis]. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public Highlight getHighlighted() { return mHighlight; }

    public void highlightValue(Highlight highlight) {
        mHighlight = highlight;
        invalidate();
    }

    protected boolean hasData() { return mData != null && mData.getEntryCount() > 0; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data with no entries also shows the no-data text here. MPAndroidChart shows that text
        // only while the data is null, and otherwise draws the empty chart.
        if (!hasData()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawChart(canvas);
        if (description.isEnabled() && description.getText() != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(4f), getHeight() - dp(4f), paint);
        }
        if (mHighlight != null && marker != null && drawMarkers) {
            Entry entry = findEntry(mHighlight);
            if (entry != null) {
                marker.refreshContent(entry, mHighlight);
                marker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY(), getWidth());
            }
        }
    }

    private Entry findEntry(Highlight h) {
        if (h.getDataSetIndex() >= mData.getDataSets().size()) return null;
        for (Entry entry : mData.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (entry.getX() == h.getX() && entry.getY() == h.getY()) return entry;
        }
        return null;
    }

    protected abstract void drawChart(Canvas canvas);
}
