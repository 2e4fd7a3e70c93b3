/* Stand-in for MPAndroidChart's ChartData (not served): the data sets a chart shows and their value bounds. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> dataSets = new ArrayList<>();

    public List<T> getDataSets() { return dataSets; }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) set.setDrawValues(enabled);
    }

    /**
     * In this stub the bounds are recomputed from the data sets on every call, whereas
     * MPAndroidChart caches them and refreshes them on notifyDataChanged.
     */
    public float getXMin() { float v = Float.MAX_VALUE; for (T s : dataSets) v = Math.min(v, s.getXMin()); return v; }

    public float getXMax() { float v = -Float.MAX_VALUE; for (T s : dataSets) v = Math.max(v, s.getXMax()); return v; }

    public float getYMin() { float v = Float.MAX_VALUE; for (T s : dataSets) v = Math.min(v, s.getYMin()); return v; }

    public float getYMax() { float v = -Float.MAX_VALUE; for (T s : dataSets) v = Math.max(v, s.getYMax()); return v; }
}
