/*
 * Sets the given number picker to the supplied Integer value by calling its setValue.
 */
package advance.callbacks;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;

public final class PickerValueBinder {
    public static void setPickerValue(Integer value, String msg, NumberPickerWithButtons picker) {
        picker.setValue(value);
    }
}
