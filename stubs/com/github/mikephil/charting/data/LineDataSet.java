// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

// Keeps its entries; the look settings are ignored.
public class LineDataSet {

    private final List<Entry> entries;

    /**
     * A null list throws on first use here, unlike the real one, which starts empty.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public int getEntryCount() { return entries.size(); }

    public Entry getEntryForIndex(int index) { return entries.get(index); }

    public void setAxisDependency(YAxis.AxisDependency dependency) { }

    public void setColor(int color) { }

    public void setValueTextColor(int color) { }

    public void setLineWidth(float width) { }

    public void setDrawCircles(boolean enabled) { }

    public void setDrawValues(boolean enabled) { }

    public void setFillAlpha(int alpha) { }

    public void setFillColor(int color) { }

    public void setHighLightColor(int color) { }

    public void setDrawFilled(boolean enabled) { }
}
