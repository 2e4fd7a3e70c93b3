/* Stand-in for MPAndroidChart's BarData (not served): bar data sets, their bar width and grouping. */
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public float getBarWidth() { return barWidth; }

    public void setBarWidth(float width) { barWidth = width; }

    /** Places the i-th bar of every data set side by side in group i, groups starting at [fromX]. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int count = 0;
        for (BarDataSet set : dataSets) count = Math.max(count, set.getEntryCount());
        float interval = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int i = 0; i < count; i++) {
            float x = fromX + i * interval + groupSpace / 2f;
            for (BarDataSet set : dataSets) {
                x += barSpace / 2f + barWidth / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += barWidth / 2f + barSpace / 2f;
            }
        }
    }
}
