/*
 * Handles a voltage-out-servo spinner pick. Picking index 1 only opens a CalibConfirmDialog, held
 * in the fragment's stateHolder with a RunningActionListener as its action, and leaves
 * voltOutServoIndex as it was. Any other new index hides the title, runs holdCarData, and stores
 * and pushes the index through ValueApplier. The Kotlin Function4 entry and the PowerSpinner
 * listener both end in the three-argument invoke.
 */
package app.running.bindings;

import android.view.View;
import com.evdaro.racingcar.android.ui.running.RunningFragment;

import app.reflect.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.RunningBinding;
import ui.dialog.CalibConfirmDialog;

/**
 * Spinner selection callback that writes voltOutServoIndex. Selecting the index already held does
 * nothing, and a mode with no value yet counts as a change.
 */
public final class VoltOutServoChangeHandler extends LambdaBase implements Function4, OnSpinnerItemSelectedListener<String> {
    public final RunningFragment fragment;

    public VoltOutServoChangeHandler(RunningFragment runningFragment) {
        super(4);
        this.fragment = runningFragment;
    }

    /**
     * Casts each argument to Number or String, so an argument of any other type fails with
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        ((Number) obj).intValue();
        invoke((String) obj2, ((Number) obj3).intValue(), (String) obj4);
        return Unit.INSTANCE;
    }

    public final void invoke(String str, int i, String str2) {
        RunningFragment runningFragment = this.fragment;
        Intrinsics.checkNotNullParameter(str2, "newItem");
        RunningViewModel runningViewModel = runningFragment.viewModel;
        if (runningViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Integer selected = runningViewModel.voltOutServoIndex.getValue();
        // Example: with 0 held, picking 1 opens the dialog and keeps 0, picking 2 hides the title
        // and stores 2, and picking 0 does nothing.
        if (selected == null || i != selected.intValue()) {
            // Option 1 is only applied after the user confirms the warning
            if (i == 1) {
                // A dialog already held in stateHolder is dismissed before it is replaced, rather
                // than just dropped. On the first pick stateHolder is null and nothing is
                // dismissed.
                CalibConfirmDialog calibConfirmDialog = runningFragment.stateHolder;
                if (calibConfirmDialog != null) {
                    calibConfirmDialog.dialog.dismiss();
                }
                runningFragment.stateHolder = new CalibConfirmDialog(runningFragment.requireActivity(), "Warning", "High voltage might kill your servo, make sure your servo can work with high voltage.", new RunningActionListener(runningFragment));
                return;
            }
            // Hiding the title matches the fragment's observer, which shows it only for index 1.
            // binding is read before viewModel, so an unset binding throws before holdCarData
            // runs.
            RunningBinding runningBinding = runningFragment.binding;
            if (runningBinding != null) {
                runningBinding.title.setVisibility(View.GONE);
                runningFragment.holdCarData();
                RunningViewModel runningViewModel2 = runningFragment.viewModel;
                if (runningViewModel2 != null) {
                    ValueApplier.applyValue(i, runningViewModel2.voltOutServoIndex, runningViewModel2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    // PowerSpinner takes its Function4 listener only from Kotlin; this is the same call.
    @Override
    public final void onItemSelected(int oldIndex, String oldItem, int newIndex, String newItem) {
        // Boxes the ints so the generic invoke does the casts and drops the old index.
        invoke(oldIndex, oldItem, newIndex, newItem);
    }
}
