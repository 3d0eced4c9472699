/*
 * Handles a running-mode spinner pick by comparing the new index with runningModeIndex. Only a
 * different index, or a mode with no value yet, runs holdCarData and then stores and pushes the
 * index. The Kotlin Function4 entry and the PowerSpinner listener both end in the three-argument
 * invoke, which needs the fragment's viewModel to be set.
 */
package app.running.bindings;

import com.evdaro.racingcar.android.ui.running.RunningFragment;

import app.reflect.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Spinner selection callback for running mode. Arguments are an ignored index, the old item, the new
 * index and the new item.
 */
public final class RunningModeChangeHandler extends LambdaBase implements Function4, OnSpinnerItemSelectedListener<String> {
    public final RunningFragment fragment;

    public RunningModeChangeHandler(RunningFragment runningFragment) {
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
        Intrinsics.checkNotNullParameter(str2, "newItem");
        RunningViewModel runningViewModel = this.fragment.viewModel;
        if (runningViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Integer selected = runningViewModel.runningModeIndex.getValue();
        // Example: with 3 held, picking 3 does nothing, while picking 1 runs holdCarData and
        // stores 1. Because of this check, re-selecting the held item never pushes the config
        // again.
        if (selected == null || i != selected.intValue()) {
            // holdCarData runs before the new index is stored and pushed, and only when the index
            // actually changes.
            this.fragment.holdCarData();
            RunningViewModel runningViewModel2 = this.fragment.viewModel;
            if (runningViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The LiveData is set first, so pushConfig and any observers see the new index.
            ValueApplier.applyValue(i, runningViewModel2.runningModeIndex, runningViewModel2);
        }
    }

    // PowerSpinner takes its Function4 listener only from Kotlin; this is the same call.
    @Override
    public final void onItemSelected(int oldIndex, String oldItem, int newIndex, String newItem) {
        // Boxes the ints so the generic invoke can do its casts and drop the old index.
        invoke(oldIndex, oldItem, newIndex, newItem);
    }
}
