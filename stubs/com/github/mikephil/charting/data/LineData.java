// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    /**
     * Here an index out of range throws; the real one returns null.
     */
    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public LineDataSet getDataSetByIndex(int index) { return dataSets.get(index); }

    public void setValueTextColor(int color) { }

    public void setValueTextSize(float size) { }
}
