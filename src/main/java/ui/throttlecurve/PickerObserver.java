package ui.throttlecurve;

import androidx.lifecycle.Observer;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;

/**
 * Shows a pedal position of ThrottleCurveViewModel in its X or Y picker on a throttle-curve page.
 */
public final class PickerObserver implements Observer<Integer> {
    public final NumberPickerWithButtons picker;
    // Which picker it serves: 0 brake X, 1 brake Y, 2 forward X, 3 forward Y. All show the value
    // the same way.
    public final int kind;

    public PickerObserver(NumberPickerWithButtons picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void onChanged(Integer value) {
        picker.setValue(value);
    }
}
