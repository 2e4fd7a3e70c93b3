/* Stand-in for MPAndroidChart's AxisBase (not served): an axis' range, labels, grid and limit lines. */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean drawLimitLinesBehindData = false;
    private boolean granularityEnabled = false;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private DashPathEffect gridDashPathEffect;
    private ValueFormatter valueFormatter;
    private final List<Float> limitLines = new ArrayList<>();
    private Float customMinimum;
    private Float customMaximum;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setDrawLimitLinesBehindData(boolean enabled) { drawLimitLinesBehindData = enabled; }

    public boolean isDrawLimitLinesBehindDataEnabled() { return drawLimitLinesBehindData; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() { return gridDashPathEffect; }

    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    public boolean isGranularityEnabled() { return granularityEnabled; }

    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    /** Draws [count] labels; with [force], exactly that many, evenly spread over the axis. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() { return labelCount; }

    public boolean isForceLabelsEnabled() { return forceLabels; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void addLimitLine(float value) { limitLines.add(value); }

    public void removeAllLimitLines() { limitLines.clear(); }

    public List<Float> getLimitLines() { return limitLines; }

    public void setAxisMinimum(float min) { customMinimum = min; }

    public void setAxisMaximum(float max) { customMaximum = max; }

    public void resetAxisMinimum() { customMinimum = null; }

    public void resetAxisMaximum() { customMaximum = null; }

    /** The axis' lower end: the one set, else the lowest data value. */
    public float getAxisMinimum() { return customMinimum != null ? customMinimum : dataMinimum; }

    public float getAxisMaximum() { return customMaximum != null ? customMaximum : dataMaximum; }

    private float dataMinimum = 0f;
    private float dataMaximum = 1f;

    /** Fits the axis to the data between [dataMin] and [dataMax] (used where no bound is set). */
    public void calculate(float dataMin, float dataMax) {
        // Equal bounds gain 1 at the top only, so 5 and 5 become 5 to 6. MPAndroidChart widens
        // both ends instead, giving 4 to 6.
        if (dataMin == dataMax) dataMax = dataMin + 1f;
        dataMinimum = dataMin;
        dataMaximum = dataMax;
    }

    /** The values the axis labels and grid lines stand at. */
    public float[] getEntries() {
        float min = getAxisMinimum();
        float max = getAxisMaximum();
        if (max <= min) return new float[] {min};
        if (forceLabels) {
            float[] values = new float[labelCount];
            float step = (max - min) / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) values[i] = min + i * step;
            return values;
        }
        // The step is the raw range over labelCount − 1: 0 to 7 with 6 labels gives 1.4, and
        // labels at 0, 1.4, 2.8, 4.2, 5.6 and 7. MPAndroidChart divides by labelCount and rounds
        // the step to one significant digit, so there it gives whole-number labels from 0 to 7.
        float step = (max - min) / (labelCount - 1);
        if (granularityEnabled && step < granularity) step = granularity;
        List<Float> values = new ArrayList<>();
        float first = (float) Math.ceil(min / step) * step;
        for (float v = first; v <= max + step * 0.001f; v += step) values.add(v);
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getAxisLabel(value, this);
        return new DecimalFormat("0.#").format(value);
    }
}
