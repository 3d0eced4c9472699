package k3;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;

/**
 * Extends f_2 with entries fixed to g3.f_2 and adds many accessors.
 */
public interface e_2 extends f_2<Entry> {
    IFillFormatter G();

    boolean J();

    int M();

    float R();

    float U();

    int d();

    boolean e0();

    boolean f0();

    int h();

    float r();

    DashPathEffect u();

    int v(int p0);
}
