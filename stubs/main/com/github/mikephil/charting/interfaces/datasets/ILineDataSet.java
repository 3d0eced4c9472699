// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the type a line data set is
// handed on as (LineData.getDataSetByIndex).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    int getEntryCount();
}
