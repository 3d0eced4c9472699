package k3;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * A generic layer between ILineScatterCandleRadarDataSet and ILineDataSet that adds five accessors.
 */
public interface ILineRadarDataSet<T extends Entry> extends ILineScatterCandleRadarDataSet<T> {
    boolean isDrawFilledEnabled();

    float getLineWidth();

    int l();

    Drawable getFillDrawable();

    int y();
}
