// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): what the x and y axes share.
// mAxisMinimum/mAxisMaximum are the range drawn; the chart sets them from its data on each
// notifyDataSetChanged unless setAxisMinimum/setAxisMaximum fixed them.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class AxisBase extends ComponentBase {

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public boolean customAxisMin;
    public boolean customAxisMax;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    private int gridColor = Color.GRAY;

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }
}
