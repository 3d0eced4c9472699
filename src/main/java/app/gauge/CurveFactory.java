package app.gauge;

import androidx.lifecycle.MutableLiveData;

import app.curve.CurvePoint;

public final class CurveFactory {
    private CurveFactory() {
    }

    /** Puts a new point (x, y) into the holder, so that its observers redraw. */
    public static void setPoint(float x, float y, MutableLiveData<CurvePoint> holder) {
        holder.setValue(new CurvePoint(x, y));
    }
}
