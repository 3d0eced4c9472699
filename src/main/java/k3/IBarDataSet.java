package k3;

import com.github.mikephil.charting.data.Entry;

/**
 * Fixes the IBarLineScatterCandleBubbleDataSet entry type to Entry and adds W, isStacked and
 * getStackLabels.
 */
public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    int W();

    boolean isStacked();

    String[] getStackLabels();
}
