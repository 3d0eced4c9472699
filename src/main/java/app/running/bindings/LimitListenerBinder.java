/*
 * Registers a RunningFragmentListener built from the fragment and id as the picker's
 * limit-exceeded callback, so onLimitExceeded branches on that id.
 */
package app.running.bindings;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.racingcar.android.ui.running.RunningFragment;

public final class LimitListenerBinder {
    public static void bindLimitListener(RunningFragment runningFragment, int i, NumberPickerWithButtons numberPickerWithButtons) {
        numberPickerWithButtons.setLimitExceededListener(new RunningFragmentListener(runningFragment, i));
    }
}
