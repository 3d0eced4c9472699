package com.evdaro.racingcar.android.library.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.numberpicker.listeners.IncrementClickListener;
import app.numberpicker.listeners.PickerEditorActionListener;
import app.numberpicker.listeners.PickerFocusChangeListener;

import com.evdaro.rccar.android.R;

import pickerevent.ValueChangedEvent;
import pickerlistener.LimitListener;
import pickerlistener.ValueChangedListener;

/**
 * A number field between a [-] and a [+] button. The value always stays within minValue..maxValue:
 * a value past either bound is refused, and the limit listener is told the bound and the value.
 */
public class NumberPickerWithButtons extends LinearLayout {

    public int minValue;
    public int maxValue;
    public int step;
    public int value;

    public final Button decrementButton;
    public final EditText display;
    public final Button incrementButton;

    public LimitListener limitExceededListener;
    // Never null: the Done and focus-loss paths call it without a check.
    public ValueChangedListener valueChangedListener = new ValueChangedListener() {
        @Override
        public void onValueChanged(int value, ValueChangedEvent event) { }
    };

    public NumberPickerWithButtons(Context context) {
        this(context, null);
    }

    public NumberPickerWithButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerWithButtons);
        minValue = a.getInt(R.styleable.NumberPickerWithButtons_picker_min, 0);
        maxValue = a.getInt(R.styleable.NumberPickerWithButtons_picker_max, 100);
        step = a.getInt(R.styleable.NumberPickerWithButtons_picker_step, 1);
        value = Math.max(minValue, Math.min(maxValue, a.getInt(R.styleable.NumberPickerWithButtons_picker_value, minValue)));
        a.recycle();

        decrementButton = new Button(context);
        decrementButton.setText("-");
        display = new EditText(context);
        display.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        display.setImeOptions(EditorInfo.IME_ACTION_DONE);
        display.setSingleLine(true);
        display.setGravity(Gravity.CENTER);
        incrementButton = new Button(context);
        incrementButton.setText("+");
        // the theme's 88dp button minimum would leave a half-width picker no room for its number
        for (Button button : new Button[]{decrementButton, incrementButton}) {
            button.setMinWidth(0);
            button.setMinimumWidth(0);
        }
        addView(decrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(display, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(incrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        decrementButton.setOnClickListener(new IncrementClickListener(this, display, ValueChangedEvent.DECREMENT));
        incrementButton.setOnClickListener(new IncrementClickListener(this, display, ValueChangedEvent.INCREMENT));
        display.setOnEditorActionListener(new PickerEditorActionListener(this));
        display.setOnFocusChangeListener(new PickerFocusChangeListener(this));
        resetValue();
    }

    /**
     * Keeps a value within min..max. A value past a bound is not kept: the field shows the kept
     * value again and the limit listener gets (bound, value).
     */
    public void setValue(int newValue) {
        int limit = newValue < minValue ? minValue : newValue > maxValue ? maxValue : newValue;
        if (limit != newValue) {
            resetValue();
            if (limitExceededListener != null) {
                limitExceededListener.onLimitExceeded(limit, newValue);
            }
            return;
        }
        value = newValue;
        resetValue();
    }

    public void setValue(Integer newValue) {
        setValue(newValue.intValue());
    }

    public int getValue() {
        return value;
    }

    /**
     * Shows the kept value in the field again, dropping any typed text.
     */
    public void resetValue() {
        display.setText(String.valueOf(value));
    }

    /**
     * A step from the buttons; it is reported only when the new value was kept.
     */
    public void changeValueBy(int delta) {
        int before = value;
        setValue(value + delta);
        if (value != before) {
            valueChangedListener.onValueChanged(value, delta > 0 ? ValueChangedEvent.INCREMENT : ValueChangedEvent.DECREMENT);
        }
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        valueChangedListener = listener;
    }

    public void setLimitExceededListener(LimitListener listener) {
        limitExceededListener = listener;
    }

    /**
     * Moves the lower bound; a kept value below it is raised to it.
     */
    public void setMin(int min) {
        minValue = min;
        if (value < min) {
            value = min;
            resetValue();
        }
    }

    /**
     * Moves the upper bound; a kept value above it is lowered to it.
     */
    public void setMax(int max) {
        maxValue = max;
        if (value > max) {
            value = max;
            resetValue();
        }
    }

    /**
     * Enabled pickers take input; disabled ones are greyed and take none.
     */
    public void setStyle(boolean enabled) {
        decrementButton.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        display.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.3f);
    }

    public void setDisplayFocusable(boolean focusable) {
        display.setFocusable(focusable);
        display.setFocusableInTouchMode(focusable);
    }
}
