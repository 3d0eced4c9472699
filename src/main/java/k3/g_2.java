package k3;

import android.graphics.DashPathEffect;

/**
 * Stays generic over T, extends b_2, and is the base of c_2 and f_2.
 */
public interface g_2<T extends g3.f_2> extends b_2<T> {
    boolean L();

    DashPathEffect O();

    boolean Y();

    float m();
}
