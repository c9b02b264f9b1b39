// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {

    public void setDrawAxisLine(boolean enabled) { }

    public void setDrawGridLines(boolean enabled) { }

    public void setCenterAxisLabels(boolean enabled) { }

    /**
     * Ignored; the real one also enables granularity.
     */
    public void setGranularity(float granularity) { }

    public void setGranularityEnabled(boolean enabled) { }

    public void setValueFormatter(ValueFormatter formatter) { }
}
