package k3;

import com.github.mikephil.charting.data.Entry;

/**
 * Adds t() to d_2 for any entry type that extends g3.f_2.
 */
public interface b_2<T extends Entry> extends d_2<T> {
    int t();
}
