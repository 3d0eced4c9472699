package app.throttle.callbacks;

import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;

import app.reflect.LambdaBase;

import checks.RuntimeChecks;

import kotlin.jvm.functions.Function4;

import results.UnitResult;

/**
 * Handles a max-speed spinner selection by its new index.
 */
public final class SpinnerItemChangedAction extends LambdaBase implements Function4 {
    public final ThrottleFragment fragment;

    @Override
    public Object invoke(Object oldIndex, Object oldItem, Object newIndex, Object newItem) {
        ((Number) oldIndex).intValue();

        String oldItemText = (String) oldItem;
        int selectedIndex = ((Number) newIndex).intValue();
        RuntimeChecks.checkParameterNotNull((String) newItem, "newItem");

        ThrottleViewModel throttleViewModel = this.fragment.viewModel;
        if (throttleViewModel != null) {
            Integer integer = throttleViewModel.maxSpeed.getValue();
            // A null stored value counts as a change. Re-selecting the stored index stores and
            // sends nothing.
            if (integer == null || selectedIndex != integer.intValue()) {
                this.fragment.delayCalibDataDisable();
                throttleViewModel = this.fragment.viewModel;
                if (throttleViewModel != null) {
                    // Stored before sendConfig, which reads maxSpeed to build the message.
                    throttleViewModel.maxSpeed.j(selectedIndex);
                    throttleViewModel.sendConfig();
                } else {
                    RuntimeChecks.throwUninitialized("viewModel");
                    throw null;
                }
            }
            return UnitResult.INSTANCE;
        }
        RuntimeChecks.throwUninitialized("viewModel");
        throw null;
    }

    public SpinnerItemChangedAction(ThrottleFragment throttleFragment) {
        // 4 matches the four arguments of invoke.
        super(4);
        this.fragment = throttleFragment;
    }
}
