package k3;

import com.github.mikephil.charting.data.Entry;

/**
 * Extends ILineScatterCandleRadarDataSet with the entry type fixed to Entry and adds d0 and s.
 */
public interface c_2 extends ILineScatterCandleRadarDataSet<Entry> {
    int d0();

    int s();
}
