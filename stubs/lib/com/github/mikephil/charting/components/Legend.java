/* Stand-in for MPAndroidChart's Legend (not served): the data sets' labels and colours under a chart. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
