// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /**
     * Ignored; the real default is TOP.
     */
    public void setPosition(XAxisPosition position) { }
}
