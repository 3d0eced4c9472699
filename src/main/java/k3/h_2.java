package k3;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Binds d_2 to g3.k_2 entries and adds no methods of its own.
 */
public interface h_2 extends d_2<PieEntry> {}
