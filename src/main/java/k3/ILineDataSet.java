package k3;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;

/**
 * Extends ILineRadarDataSet with entries fixed to Entry and adds many accessors. The chart stand-in
 * hands its sets on as com.github.mikephil.charting.interfaces.datasets.ILineDataSet, which holds
 * only the one member the app reads.
 */
public interface ILineDataSet extends ILineRadarDataSet<Entry> {
    IFillFormatter getFillFormatter();

    boolean J();

    int M();

    float R();

    float U();

    int d();

    boolean e0();

    boolean f0();

    int h();

    float r();

    DashPathEffect getDashPathEffect();

    int getCircleColor(int index);
}
