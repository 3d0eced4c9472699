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
 * set's own type, never in other g3.f_2 subtypes.
 */
public interface d_2<T extends Entry> {
    float A();

    ValueFormatter B();

    int C();

    MPPointF D();

    float E();

    int F();

    T H(float p0, float p1, DataSet.Rounding p2);

    int I(int p0);

    boolean K();

    float N();

    float P();

    T Q(int p0);

    void S(float p0);

    List<Integer> T();

    float Z();

    boolean a(T p0);

    DashPathEffect a0();

    List<T> b(float p0);

    T b0(float p0, float p1);

    Typeface c();

    void c0(float p0, float p1);

    boolean e();

    String f();

    void g(ValueFormatter p0);

    boolean g0();

    int h0(int p0);

    int i(T p0);

    boolean isVisible();

    int j();

    float k();

    float n();

    boolean p();

    void w(int p0);

    YAxis.AxisDependency z();
}
