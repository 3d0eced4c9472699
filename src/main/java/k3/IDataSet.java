/*
 * Declares what a chart data set offers over entries of type T: lookups by x value or by index,
 * colors, value formatting, typeface and text, label, visibility and the axis it draws against. It
 * holds no state; implementers supply every member, and the subinterfaces narrow T (IPieDataSet
 * binds it to PieEntry) or add members.
 */
package k3;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * Generic over the entry type T, so methods that take or return T deal only in entries of this
 * set's own type, never in other Entry subtypes.
 */
public interface IDataSet<T extends Entry> {
    float A();

    ValueFormatter getValueFormatter();

    int C();

    MPPointF getIconsOffset();

    float E();

    int F();

    /**
     * This x lookup also takes a y value and a DataSet.Rounding from the charting library; the
     * two-argument overload below leaves the rounding out.
     */
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);

    int I(int index);

    boolean K();

    float N();

    float P();

    /**
     * Looks an entry up by its position in the set, while getEntryIndex does the reverse, from
     * entry to position.
     */
    T getEntryForIndex(int index);

    void setValueTextSize(float size);

    List<Integer> getColors();

    float Z();

    boolean a(T entry);

    DashPathEffect getFormLineDashEffect();

    List<T> getEntriesForXValue(float xValue);

    T getEntryForXValue(float xValue, float closestToY);

    Typeface getValueTypeface();

    /**
     * Takes an x range from fromX to toX; what is computed over it is left to the implementer.
     */
    void calcMinMaxY(float fromX, float toX);

    boolean e();

    String getLabel();

    void setValueFormatter(ValueFormatter formatter);

    boolean g0();

    int h0(int index);

    int getEntryIndex(T entry);

    boolean isVisible();

    int j();

    float k();

    float n();

    boolean p();

    void setValueTextColor(int color);

    YAxis.AxisDependency getAxisDependency();
}
