/*
 * Turns drags on a RangeSeekBar into steering angle updates for the fragment's view model. Values
 * seen during a user drag are only stored. When the touch ends, the last stored value is sent
 * through setSteeringAngle, which clamps it and sends the configuration.
 */
package app.steering;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;
import com.jaygoo.widget.RangeSeekBar;

import kotlin.jvm.internal.Intrinsics;

import com.jaygoo.widget.OnRangeChangedListener;

public final class AngleBarListener implements OnRangeChangedListener {
    /**
     * onStartTrackingTouch clears dragging and onRangeChanged with a true flag sets it, so
     * onStopTrackingTouch sends an angle only if such a change came after the last
     * onStartTrackingTouch.
     */
    public boolean dragging;
    public final SteeringFragment fragment;
    public float pendingValue;

    public AngleBarListener(SteeringFragment steeringFragment) {
        this.fragment = steeringFragment;
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean z) {
        SteeringFragment steeringFragment = this.fragment;
        // Each touch start counts as user interaction on the fragment, even if no change follows.
        steeringFragment.onUserInteraction();
        this.dragging = false;
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean z) {
        if (this.dragging) {
            SteeringFragment steeringFragment = this.fragment;
            steeringFragment.onUserInteraction();
            SteeringViewModel steeringViewModel = this.fragment.viewModel;
            if (steeringViewModel != null) {
                steeringViewModel.setSteeringAngle(this.pendingValue);
            } else {
                // An unset viewModel throws here instead of sending.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, float f, float f2, boolean z) {
        // Changes not flagged as coming from the user leave both fields untouched, so a
        // programmatic setProgress never sends an angle.
        if (z) {
            this.dragging = true;
            // The left value is scaled by 10, so 15.0 becomes an angle of 150; the right value f2
            // is ignored.
            this.pendingValue = f * 10.0f;
        }
    }
}
