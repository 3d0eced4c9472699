package app.curve;

import com.github.mikephil.charting.data.Entry;

/**
 * One point of a throttle curve (throttle %, power %), as the curve charts draw it.
 */
public class CurvePoint extends Entry {
    public CurvePoint(float x, float y) {
        super(x, y);
    }
}
