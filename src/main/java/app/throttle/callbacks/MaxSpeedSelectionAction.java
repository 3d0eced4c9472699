/*
 * Handles a new item chosen in a string spinner by storing its index as the throttle view model's
 * max speed and sending the full configuration. Both the spinner's Java listener method and the
 * four-argument Kotlin function form end in invoke. Reselecting the index already stored returns
 * Unit without further calls.
 */
package app.throttle.callbacks;

import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;

import app.reflect.LambdaBase;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function4;

import kotlin.Unit;

public final class MaxSpeedSelectionAction extends LambdaBase implements Function4, OnSpinnerItemSelectedListener<String> {
    public final ThrottleFragment fragment;

    // The spinner's listener form, which Java can set.
    @Override
    public void onItemSelected(int oldIndex, String oldItem, int newIndex, String newItem) {
        invoke(oldIndex, oldItem, newIndex, newItem);
    }

    @Override
    public Object invoke(Object oldIndex, Object oldItem, Object newIndex, Object newItem) {
        ((Number) oldIndex).intValue();

        String oldItemText = (String) oldItem;
        int selectedIndex = ((Number) newIndex).intValue();
        // A null newItem throws here, even though only the index is used afterwards.
        Intrinsics.checkNotNullParameter((String) newItem, "newItem");

        ThrottleViewModel throttleViewModel = this.fragment.viewModel;
        if (throttleViewModel != null) {
            Integer integer = throttleViewModel.maxSpeed.getValue();
            // Example: stored max speed 1 and new index 2 differ, so delayCalibDataDisable runs, 2
            // is stored, and the config is sent; choosing index 1 again does nothing. A null
            // stored value always counts as a change.
            if (integer == null || selectedIndex != integer.intValue()) {
                this.fragment.delayCalibDataDisable();
                throttleViewModel = this.fragment.viewModel;
                if (throttleViewModel != null) {
                    // The index is stored unclamped, unlike the view model's other setters.
                    throttleViewModel.maxSpeed.setValue(selectedIndex);
                    throttleViewModel.sendConfig();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
            return Unit.INSTANCE;
        }
        // A view model that was never set raises an uninitialized-property exception; throw null
        // is unreachable because that call always throws.
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    public MaxSpeedSelectionAction(ThrottleFragment throttleFragment) {
        super(4);
        this.fragment = throttleFragment;
    }
}
