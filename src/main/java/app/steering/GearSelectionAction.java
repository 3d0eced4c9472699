/*
 * Spinner callback that turns a gear pick into a config write on the steering view model. The
 * spinner calls onItemSelected, which hands its arguments to invoke, so both entry points run the
 * same check against gearIndex. On a change it reports user interaction to the fragment, stores
 * the new index and then sends the config, in that order. The fragment's viewModel must be set
 * before any selection, or invoke throws.
 */
package app.steering;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Selection handler for the gear index. Of the four arguments, only the third, the new index,
 * drives anything.
 */
public final class GearSelectionAction extends Lambda implements Function4, OnSpinnerItemSelectedListener<String> {
    public final SteeringFragment fragment;

    public GearSelectionAction(SteeringFragment steeringFragment) {
        // 4 is the arity of invoke, as Function4 requires.
        super(4);
        this.fragment = steeringFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int intValue = ((Number) obj).intValue();
        String str = (String) obj2;
        int intValue2 = ((Number) obj3).intValue();
        String str2 = (String) obj4;
        // newItem must be non-null even though its text is never used; a null one throws here
        // before the view model is read.
        Intrinsics.checkNotNullParameter(str2, "newItem");
        SteeringFragment steeringFragment = this.fragment;
        SteeringViewModel steeringViewModel = steeringFragment.viewModel;
        if (steeringViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Integer selected = steeringViewModel.gearIndex.getValue();
        // Reselecting the current gear sends nothing. A change, or no stored gear yet, updates
        // gearIndex and sends a full config.
        if (selected == null || intValue2 != selected.intValue()) {
            steeringFragment.onUserInteraction();
            // viewModel is read and checked again after onUserInteraction, so a viewModel that is
            // null by then throws instead of being written.
            SteeringViewModel steeringViewModel2 = steeringFragment.viewModel;
            if (steeringViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Example: with 2 stored, picking 2 does nothing; picking 3 sets gearIndex to 3, then
            // one config is sent.
            steeringViewModel2.gearIndex.setValue(intValue2);
            steeringViewModel2.sendConfig();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onItemSelected(int oldIndex, String oldItem, int newIndex, String newItem) {
        // The ints are boxed to Integer here, and invoke's Number casts unbox them again.
        invoke(oldIndex, oldItem, newIndex, newItem);
    }
}
