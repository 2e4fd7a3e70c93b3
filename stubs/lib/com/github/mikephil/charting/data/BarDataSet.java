/* Stand-in for MPAndroidChart's BarDataSet (not served): bars, coloured by position, with a highlight alpha. */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public int getHighLightAlpha() { return highLightAlpha; }

    public void setHighLightAlpha(int alpha) { highLightAlpha = alpha; }
}
