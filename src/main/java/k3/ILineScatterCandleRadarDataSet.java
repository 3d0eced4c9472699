package k3;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * Stays generic over T, extends IBarLineScatterCandleBubbleDataSet, and is the base of c_2 and
 * ILineRadarDataSet.
 */
public interface ILineScatterCandleRadarDataSet<T extends Entry> extends IBarLineScatterCandleBubbleDataSet<T> {
    boolean L();

    DashPathEffect getDashPathEffectHighlight();

    boolean Y();

    float getHighlightLineWidth();
}
