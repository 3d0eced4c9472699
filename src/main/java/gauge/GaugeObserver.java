package gauge;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import at.grabner.circleprogress.CircleProgressView;

import com.evdaro.rccar.android.R;

/**
 * One gauge of the telemetry screen: the arc moves to the value and the text shows it. kind 0 is
 * the rpm gauge (a full arc is RPM_FULL_SCALE), kind 1 the throttle gauge (0 to 100 %). The
 * fragment is the telemetry screen that shows the gauge.
 */
public final class GaugeObserver implements Observer<Integer> {
    public static final float RPM_FULL_SCALE = 10000f;

    public final Fragment fragment;
    public final CircleProgressView arc;
    public final TextView text;
    public final int kind;

    public GaugeObserver(Fragment fragment, CircleProgressView arc, TextView text, int kind) {
        this.fragment = fragment;
        this.arc = arc;
        this.text = text;
        this.kind = kind;
        arc.setMaxValue(kind == 0 ? RPM_FULL_SCALE : 100f);
    }

    @Override
    public void onChanged(Integer value) {
        arc.setValueAnimated(value);
        text.setText(fragment.getString(kind == 0 ? R.string.telemetry_rpm : R.string.telemetry_throttle, value));
    }
}
