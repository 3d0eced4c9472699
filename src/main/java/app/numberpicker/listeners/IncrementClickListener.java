/*
 * Steps a number picker by its step size when a button is clicked, after first committing the
 * number typed in the linked text field. A typed value outside the picker's min to max range
 * cancels the click entirely. Unparseable text restores the previous value, and the step still
 * applies.
 */
package app.numberpicker.listeners;

import android.view.View;
import android.widget.EditText;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;

import pickerevent.ValueChangedEvent;

public class IncrementClickListener implements View.OnClickListener {

    public NumberPickerWithButtons picker;
    public ValueChangedEvent mode;
    public EditText editText;

    public IncrementClickListener(NumberPickerWithButtons aPicker, EditText aEditText, ValueChangedEvent aMode) {
        picker = aPicker;
        mode = aMode;
        editText = aEditText;
    }

    @Override
    public void onClick(View view) {
        try {
            int currentValue = Integer.parseInt(editText.getText().toString());
            if (currentValue >= picker.minValue && currentValue <= picker.maxValue) {
                picker.setValue(currentValue);
            } else {
                // Out-of-range input returns before the switch, so the click leaves the picker
                // unchanged.
                return;
            }
        } catch (NumberFormatException e) {
            // Reset to the previous value
            picker.resetValue();
        }

        // Ordinal 0 steps up, ordinal 1 steps down
        switch (mode.ordinal()) {

            // Any ordinal other than 0 or 1 matches no case and leaves the value as committed
            // above.
            case 0:
                picker.changeValueBy(picker.step);
                break;

            case 1:
                picker.changeValueBy(-picker.step);
                break;
        }
    }

}
