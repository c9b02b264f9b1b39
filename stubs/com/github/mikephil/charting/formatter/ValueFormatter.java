// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /**
     * Abstract here; the real one defaults to getFormattedValue.
     */
    public abstract String getAxisLabel(float value, AxisBase axis);
}
