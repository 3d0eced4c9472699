// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the type a data set's value
// labels are formatted with (k3.IDataSet gets and sets it; nothing in the app formats through it).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
