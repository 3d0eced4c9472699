package k3;

import com.github.mikephil.charting.data.Entry;

/**
 * Extends g_2 with the entry type fixed to g3.f_2 and adds d0 and s.
 */
public interface c_2 extends g_2<Entry> {
    int d0();

    int s();
}
