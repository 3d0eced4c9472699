/*
 * Commits the picker's typed number when its field loses focus. If the picker then holds exactly
 * that number, it is reported to the value listener as MANUAL; any other outcome, including
 * unparseable text, restores the previous value.
 */
package app.numberpicker.listeners;

import android.view.View;
import android.widget.EditText;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;

import pickerevent.ValueChangedEvent;

public class PickerFocusChangeListener implements View.OnFocusChangeListener {

    public NumberPickerWithButtons picker;

    public PickerFocusChangeListener(NumberPickerWithButtons picker) {
        this.picker = picker;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast requires the listener to be attached only to an EditText, since any other view
        // throws ClassCastException.
        EditText input = (EditText) v;
        if (!hasFocus) {
            int value = 0;
            try {
                value = Integer.parseInt(input.getText().toString());
                this.picker.setValue(value);
                if (picker.getValue() == value) {
                    picker.getValueChangedListener().onValueChanged(value, ValueChangedEvent.MANUAL);
                } else {
                    // reset to previous value
                    picker.resetValue();
                }
            } catch (NumberFormatException nfe) {
                // reset to previous value
                picker.resetValue();
            }
        }
    }
}
