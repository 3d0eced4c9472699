// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the data set base, here
// only its rounding choice, which the data-set interfaces of k3 take when looking up an entry by x.
package com.github.mikephil.charting.data;

public abstract class DataSet<T extends Entry> {

    public enum Rounding { UP, DOWN, CLOSEST }
}
