/* Stand-in for MPAndroidChart's DataSet/BaseDataSet (not served): a labelled list of entries with its colours. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() { return entries; }

    public int getEntryCount() { return entries.size(); }

    public T getEntryForIndex(int index) { return entries.get(index); }

    public String getLabel() { return label; }

    /**
     * The given colours are copied, so later changes to that list are not seen. MPAndroidChart
     * keeps the passed list itself.
     */
    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public List<Integer> getColors() { return colors; }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public float getXMin() { float v = Float.MAX_VALUE; for (T e : entries) v = Math.min(v, e.getX()); return v; }

    public float getXMax() { float v = -Float.MAX_VALUE; for (T e : entries) v = Math.max(v, e.getX()); return v; }

    public float getYMin() { float v = Float.MAX_VALUE; for (T e : entries) v = Math.min(v, e.getY()); return v; }

    public float getYMax() { float v = -Float.MAX_VALUE; for (T e : entries) v = Math.max(v, e.getY()); return v; }
}
