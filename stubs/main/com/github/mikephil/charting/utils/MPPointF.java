// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the point type of a data
// set's icon offset (k3.IDataSet returns it; nothing in the app reads it).
package com.github.mikephil.charting.utils;

public class MPPointF {
}
