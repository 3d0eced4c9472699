package pickerlistener;

import pickerevent.ValueChangedEvent;

/**
 * Told of each value a NumberPickerWithButtons keeps from a button or typed input.
 */
public interface ValueChangedListener {
    void onValueChanged(int value, ValueChangedEvent event);
}
