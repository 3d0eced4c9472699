package k3;

import com.github.mikephil.charting.data.Entry;

/**
 * Adds getHighLightColor() to IDataSet for any entry type that extends Entry.
 */
public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {
    int getHighLightColor();
}
