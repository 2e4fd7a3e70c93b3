/* Stand-in for MPAndroidChart's ILineDataSet (not served): what a line chart draws of a data set. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<? extends Entry> getEntries();

    int getColor(int index);

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    float getCircleHoleRadius();
}
