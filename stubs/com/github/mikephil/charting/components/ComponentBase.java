// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.components;

public class ComponentBase {

    public void setEnabled(boolean enabled) { }

    /**
     * Ignored; the real one clamps 6–24 dp.
     */
    public void setTextSize(float size) { }

    public void setTextColor(int color) { }

    public void setYOffset(float offset) { }
}
