/* Stand-in for MPAndroidChart's DataRenderer (not served): draws a chart's data and its selected entry. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.highlight.Highlight;

public abstract class DataRenderer {
    public abstract void drawData(Canvas canvas);

    /**
     * Takes one Highlight; MPAndroidChart's drawHighlighted takes a Highlight array.
     */
    public abstract void drawHighlighted(Canvas canvas, Highlight highlight);
}
