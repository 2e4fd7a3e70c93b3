/* Stand-in for MPAndroidChart's LineData (not served): the line data sets of a line chart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        // Each set is cast to LineDataSet; MPAndroidChart keeps any ILineDataSet.
        for (ILineDataSet set : dataSets) this.dataSets.add((LineDataSet) set);
    }
}
