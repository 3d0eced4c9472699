package k3;

import com.github.mikephil.charting.data.Entry;

/**
 * Fixes the b_2 entry type to g3.f_2 and adds W, o and q.
 */
public interface a_2 extends b_2<Entry> {
    int W();

    boolean o();

    String[] q();
}
