/*
 * Stand-in for MPAndroidChart's MarkerView (not served): a view inflated from a layout, refreshed with the selected
 * entry and drawn above it.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Shows [e]; subclasses set their texts, then call this to measure the marker again. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker centred above ([posX], [posY]), kept inside [chartWidth]. */
    public void draw(Canvas canvas, float posX, float posY, float chartWidth) {
        float left = Math.max(0f, Math.min(posX - getWidth() / 2f, chartWidth - getWidth()));
        float top = Math.max(0f, posY - getHeight());
        int saved = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
