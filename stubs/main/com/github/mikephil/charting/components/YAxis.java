// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a y axis, drawn at the left
// or the right of the plot. Every data set of the app is drawn against the left one.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT }
}
