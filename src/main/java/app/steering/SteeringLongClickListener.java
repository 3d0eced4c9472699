/*
 * Moves the steering angle by ten on a long press: classId 0 adds 10.0 and any other id subtracts
 * 10.0. Each press first calls onUserInteraction on the fragment, then reads the current angle
 * from the view model. The new value goes back through setSteeringAngle, which clamps it to
 * -300..300 and sends the configuration.
 */
package app.steering;

import android.view.View;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SteeringLongClickListener implements View.OnLongClickListener {

    public final int classId;
    public final SteeringFragment fragment;

    public SteeringLongClickListener(SteeringFragment steeringFragment, int i) {
        this.classId = i;
        this.fragment = steeringFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        SteeringViewModel steeringViewModel;
        SteeringViewModel steeringViewModel2;
        int i = this.classId;
        SteeringFragment steeringFragment = this.fragment;
        switch (i) {
            // Example: 295 plus 10 is 305, which setSteeringAngle clamps to 300.
            case 0:
                Intrinsics.checkNotNullParameter(steeringFragment, "this$0");
                steeringFragment.onUserInteraction();
                steeringViewModel = steeringFragment.viewModel;
                if (steeringViewModel != null) {
                    Object d = steeringViewModel.steeringAngle.getValue();
                    // A null angle throws here rather than being treated as zero.
                    Intrinsics.checkNotNull(d);
                    float floatValue = ((Number) d).floatValue() + 10.0f;
                    // viewModel is read a second time before the write; if it is unset at either
                    // read, UninitializedPropertyAccessException is thrown and nothing is sent.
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
            // Any classId other than 0 lands here. Example: -295 minus 10 is -305, clamped to
            // -300.
            default:
                Intrinsics.checkNotNullParameter(steeringFragment, "this$0");
                steeringFragment.onUserInteraction();
                steeringViewModel = steeringFragment.viewModel;
                if (steeringViewModel != null) {
                    Object d2 = steeringViewModel.steeringAngle.getValue();
                    Intrinsics.checkNotNull(d2);
                    float floatValue2 = ((Number) d2).floatValue() - 10.0f;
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

        // Returning true marks the long click as consumed, so Android does not also deliver a
        // click for the same press and the one-step click listener is not triggered by it.
        return true;
    }
}
