// Stand-in for MPAndroidChart (not served by the registries here): only what ReportActivity calls; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

// Keeps the data set on it and the x the view was moved to; the look settings are ignored.
public class LineChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private float viewX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * In this stub the lowest visible x is just the last x given to moveViewToX. MPAndroidChart
     * instead moves the viewport in a queued job and works the lowest visible x out from it.
     */
    public void moveViewToX(float x) { viewX = x; }

    public float getLowestVisibleX() { return viewX; }

    public void setTouchEnabled(boolean enabled) { }

    public void setDragDecelerationFrictionCoef(float coefficient) { }

    public void setDragEnabled(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setDrawGridBackground(boolean enabled) { }

    public void setHighlightPerDragEnabled(boolean enabled) { }

    public void setViewPortOffsets(float left, float top, float right, float bottom) { }

    public void setVisibleXRangeMaximum(float range) { }
}
