/* Stand-in for MPAndroidChart's YAxis (not served): a vertical axis, left or right of the chart. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency dependency;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() { return dependency; }
}
