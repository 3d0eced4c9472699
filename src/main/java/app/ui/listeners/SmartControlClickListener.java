/*
 * Handles clicks for the smart-control screen, with the constructor's mode choosing one of three
 * actions on the fragment. Modes 0 and 1 write into the fragment's SmartControlViewModel, and
 * every other mode asks the fragment to schedule an update.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.SeekBar;

import androidx.lifecycle.MutableLiveData;

import com.evdaro.racingcar.android.ui.smartcontrol.SmartControlFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SmartControlClickListener implements View.OnClickListener {
    public final int mode;
    public final SmartControlFragment fragment;

    @Override
    public final void onClick(View view) {
        // Mode 0 copies the seek bar's position into seekProgress, mode 1 inverts sensorEnabled,
        // and any other value falls through to scheduleUpdate.
        switch (mode) {
            case 0:
                SmartControlFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SmartControlViewModel smartControlViewModel = fragment.viewModel;
                if (smartControlViewModel != null) {
                    MutableLiveData<Integer> progressData = smartControlViewModel.seekProgress;
                    SeekBar seekBar = fragment.seekBar;
                    if (seekBar != null) {
                        // Only the current progress is pushed. Observers of seekProgress, such as
                        // SmartControlListener mode 1, then write it back to the seek bar.
                        progressData.setValue(seekBar.getProgress());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            case 1:
                SmartControlFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                SmartControlViewModel smartControlViewModel2 = fragment2.viewModel;
                if (smartControlViewModel2 != null) {
                    MutableLiveData<Boolean> sensorData = smartControlViewModel2.sensorEnabled;
                    Object current = sensorData.getValue();
                    Intrinsics.checkNotNull(current);
                    // sensorEnabled starts true in the view model, so the first mode-1 click turns
                    // it false. A null stored value fails the null check instead of defaulting.
                    sensorData.setValue(Boolean.valueOf(!((Boolean)current).booleanValue()));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            default:
                SmartControlFragment fragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                // Unlike the other two modes, this one needs neither viewModel nor seekBar to be
                // initialised.
                fragment3.scheduleUpdate();
                return;
        }
    }

    /**
     * The mode is fixed at construction, so each click target needs its own instance.
     */
    public SmartControlClickListener(SmartControlFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
