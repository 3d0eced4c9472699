package k3;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * Stays generic over T, extends b_2, and is the base of c_2 and f_2.
 */
public interface g_2<T extends Entry> extends b_2<T> {
    boolean L();

    DashPathEffect O();

    boolean Y();

    float m();
}
