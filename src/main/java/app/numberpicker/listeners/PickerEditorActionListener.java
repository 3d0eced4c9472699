/*
 * Commits a number typed into the picker's field when the keyboard's Done action fires. The value
 * listener gets a MANUAL event only when the picker ends up holding exactly the parsed number.
 */
package app.numberpicker.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;

import pickerevent.ValueChangedEvent;

public class PickerEditorActionListener implements TextView.OnEditorActionListener {

    public NumberPickerWithButtons picker;

    public PickerEditorActionListener(NumberPickerWithButtons picker) {
        this.picker = picker;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            int value = 0;

            try {
                value = Integer.parseInt(v.getText().toString());
                picker.setValue(value);
                // The comparison reads back what setValue stored, so a value the picker did not
                // keep as given is not reported.
                if (picker.getValue() == value) {
                    picker.getValueChangedListener().onValueChanged(value, ValueChangedEvent.MANUAL);
                    // Returning false lets the default Done handling run; true marks the action as
                    // consumed.
                    return false;
                }

            } catch (NumberFormatException e) {
                // reset to the previous value
                picker.resetValue();
            }
        }
        return true;
    }
}
