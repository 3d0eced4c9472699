/*
 * Nudges the steering angle by one step on a tap: classId 0 adds 1.0 to the current angle and any
 * other id subtracts 1.0. Each tap first calls onUserInteraction on the fragment. It then reads
 * the angle from the view model's LiveData and writes the new value back through setSteeringAngle,
 * which clamps it to -300..300 and sends the configuration.
 */
package app.steering;

import android.view.View;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SteeringClickListener implements View.OnClickListener {

    public final int classId;
    public final SteeringFragment fragment;

    public SteeringClickListener(SteeringFragment steeringFragment, int i) {
        this.classId = i;
        this.fragment = steeringFragment;
    }

    @Override
    public final void onClick(View view) {
        SteeringViewModel steeringViewModel;
        SteeringViewModel steeringViewModel2;
        int i = this.classId;
        SteeringFragment steeringFragment = this.fragment;
        switch (i) {
            // Example: 299.5 plus 1 is 300.5, which setSteeringAngle clamps to 300, so repeated
            // taps stop at the limit.
            case 0:
                Intrinsics.checkNotNullParameter(steeringFragment, "this$0");
                steeringFragment.onUserInteraction();
                steeringViewModel = steeringFragment.viewModel;
                if (steeringViewModel != null) {
                    Object d = steeringViewModel.steeringAngle.getValue();
                    // The view model seeds the angle with 0; a null value here throws instead of
                    // being treated as zero.
                    Intrinsics.checkNotNull(d);
                    float floatValue = ((Number) d).floatValue() + 1.0f;
                    // viewModel is read again before the write; if it is unset at either read, the
                    // call throws UninitializedPropertyAccessException and nothing is sent.
                    steeringViewModel2 = steeringFragment.viewModel;
                    if (steeringViewModel2 != null) {
                        steeringViewModel2.setSteeringAngle(floatValue);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
            // Any classId other than 0 lands here. Example: -300 minus 1 is -301, which
            // setSteeringAngle clamps back to -300.
            default:
                Intrinsics.checkNotNullParameter(steeringFragment, "this$0");
                steeringFragment.onUserInteraction();
                steeringViewModel = steeringFragment.viewModel;
                if (steeringViewModel != null) {
                    Object d2 = steeringViewModel.steeringAngle.getValue();
                    Intrinsics.checkNotNull(d2);
                    // The step is the same size as the increase branch, so one tap each way
                    // returns to the start unless clamping intervened.
                    float floatValue2 = ((Number) d2).floatValue() - 1.0f;
                    steeringViewModel2 = steeringFragment.viewModel;
                    if (steeringViewModel2 != null) {
                        steeringViewModel2.setSteeringAngle(floatValue2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;

        }
    }
}
