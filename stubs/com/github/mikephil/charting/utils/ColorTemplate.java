// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
