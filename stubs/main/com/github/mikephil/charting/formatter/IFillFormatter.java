// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the type of a line data
// set's fill formatter (k3.ILineDataSet returns it; nothing in the app fills through it).
package com.github.mikephil.charting.formatter;

public interface IFillFormatter {
}
