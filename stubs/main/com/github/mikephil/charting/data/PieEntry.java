// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the entry of a pie data
// set (k3.IPieDataSet), one value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }
}
