/*
 * Confirm-dialog listener for the running screen: each answer first calls holdCarData on the
 * fragment, then writes a voltOutServo index to its view model. Yes writes 1 and no writes 0. The
 * fragment's viewModel must be set before either answer arrives.
 */
package app.running.bindings;

import com.evdaro.racingcar.android.ui.running.RunningFragment;
import kotlin.jvm.internal.Intrinsics;
import ui.dialog.CalibConfirmDialog;

public final class RunningActionListener implements CalibConfirmDialog.ConfirmListener {
    public final RunningFragment fragment;

    @Override
    public void onYes() {
        RunningFragment runningFragment = this.fragment;
        runningFragment.holdCarData();
        RunningViewModel runningViewModel = this.fragment.viewModel;
        if (runningViewModel != null) {
            runningViewModel.setVoltOutServo(1);
            return;
        }
        // A null viewModel throws here, after navigation has already been scheduled, so
        // setVoltOutServo is skipped.
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onNo() {
        RunningFragment runningFragment = this.fragment;
        runningFragment.holdCarData();
        RunningViewModel runningViewModel = this.fragment.viewModel;
        // The order is the same as in onYes; only the index differs, and pushConfig maps 0 to
        // enableFreewheeling 0.
        if (runningViewModel != null) {
            runningViewModel.setVoltOutServo(0);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    public RunningActionListener(RunningFragment fragment) {
        this.fragment = fragment;
    }
}
