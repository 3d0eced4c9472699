// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the type a line data set is
// handed on as (LineData.getDataSetByIndex), here with only the member the app reads; k3.ILineDataSet
// is the library's full interface as R8 left it in the app, which nothing implements.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    int getEntryCount();
}
