package app.ui.throttlecurve;

import androidx.lifecycle.Observer;

import app.download.AppUtils;
import app.throttle.ThrottleCurveViewModel;

import com.evdaro.racingcar.android.ui.throttlecurve.ThrottleCurveFragment;

import pickerevent.ValueChangedEvent;
import pickerlistener.LimitListener;
import pickerlistener.ValueChangedListener;

import ui.binding.ThrottleCurveBinding;

/**
 * The forward throttle-curve page's callbacks, picked by kind as the page registers them:
 * observers 0 header text, 3 footer text, 4 to 7 the four forward points; picker listeners
 * 8 (value) and 9 (limit) for X, 1 and 2 for Y; delays 10 (navigation allowed again) and 11
 * (car data taken again).
 */
public final class ForwardCurveCallback implements Observer<Object>, ValueChangedListener, LimitListener, AppUtils.DelayedCallback {
    public final ThrottleCurveForwardFragment fragment;
    public final int kind;

    public ForwardCurveCallback(ThrottleCurveForwardFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        ThrottleCurveBinding binding = fragment.getBinding();
        switch (kind) {
            case 0:
                // header: the throttle (X) label beside its picker
                if (binding != null) {
                    binding.throttleLabel.setText((String) value);
                }
                return;
            case 3:
                // footer: the power (Y) label beside its picker
                if (binding != null) {
                    binding.powerLabel.setText((String) value);
                }
                return;
            default:
                // a point moved: the chart takes the four points again
                fragment.refreshChart();
                fragment.getMChart().invalidate();
        }
    }

    @Override
    public void onValueChanged(int value, ValueChangedEvent event) {
        store(value);
    }

    /** A value past the picker's range is taken at the limit it passed. */
    @Override
    public void onLimitExceeded(int limit, int requested) {
        store(limit);
    }

    /**
     * Pauses the car's curve data on both pages for 2 s (they share the view model), snaps the
     * value between the selected point's neighbours, then stores the point and sends both curves.
     */
    private void store(int value) {
        ThrottleCurveViewModel viewModel = fragment.getViewModel();
        ((ThrottleCurveFragment) fragment.requireParentFragment()).holdCarData();
        if (kind == 8 || kind == 9) {
            viewModel.snapForwardX(value);
        } else {
            viewModel.snapForwardY(value);
        }
        viewModel.onPedalInput(true);
    }

    @Override
    public void onComplete() {
        if (kind == 10) {
            fragment.setCanNavigate(true);
        } else {
            fragment.setCanHandleData(true);
        }
    }
}
