package k3;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Binds IDataSet to PieEntry entries and adds no methods of its own.
 */
public interface IPieDataSet extends IDataSet<PieEntry> {}
