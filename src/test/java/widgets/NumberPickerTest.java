/*
 * Exercises the stepping number picker, built from attributes with range 10 to 30, start 20 and
 * step 5. Each test drives the buttons, the done action or a focus loss, then compares the
 * listener reports in order. A change report carries the new value and its cause, and a limit
 * report carries the bound and the refused value.
 */
package widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.rccar.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pickerevent.ValueChangedEvent;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    private NumberPickerWithButtons picker;
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.picker_min, "10")
                .addAttribute(R.attr.picker_max, "30")
                .addAttribute(R.attr.picker_value, "20")
                .addAttribute(R.attr.picker_step, "5")
                .build();
        picker = new NumberPickerWithButtons(activity, attrs);
        picker.setValueChangedListener((value, event) -> reports.add("changed " + value + " " + event));
        picker.setLimitExceededListener((limit, requested) -> reports.add("limit " + limit + " " + requested));
    }

    @Test
    public void buttonsStepByTheStepAndStopAtTheLimits() {
        assertEquals(20, picker.getValue());
        // From 20 the three clicks give 25 and 30. The third would give 35, past the max, so the
        // value stays 30 and "limit 30 35" is reported.
        picker.incrementButton.performClick();
        picker.incrementButton.performClick();
        picker.incrementButton.performClick();
        assertEquals(30, picker.getValue());
        assertEquals("30", picker.display.getText().toString());
        // the typed text is taken before the step, and a step past min is refused
        picker.display.setText("12");
        picker.decrementButton.performClick();
        assertEquals(12, picker.getValue());
        // From the typed 15, 15 - 5 = 10 equals the min, so the step is accepted and reported as
        // DECREMENT.
        picker.display.setText("15");
        picker.decrementButton.performClick();
        assertEquals(10, picker.getValue());
        assertEquals("[changed 25 INCREMENT, changed 30 INCREMENT, limit 30 35, limit 10 7, changed 10 DECREMENT]", reports.toString());
    }

    @Test
    public void typedValueIsCommittedOnDoneAndOnFocusLoss() {
        picker.display.setText("17");
        picker.display.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(17, picker.getValue());
        picker.display.setText("23");
        // The focus listener is called directly with false to stand for losing focus, which
        // commits the text as the done action did.
        picker.display.getOnFocusChangeListener().onFocusChange(picker.display, false);
        assertEquals(23, picker.getValue());
        assertEquals("[changed 17 MANUAL, changed 23 MANUAL]", reports.toString());
    }

    @Test
    public void refusedValuesKeepTheOldValueAndReportTheLimit() {
        picker.display.setText("31");
        picker.display.onEditorAction(EditorInfo.IME_ACTION_DONE);
        picker.display.setText("4");
        picker.display.getOnFocusChangeListener().onFocusChange(picker.display, false);
        // Text that is no number is dropped with no report at all, unlike the out-of-range 31 and
        // 4.
        picker.display.setText("x");
        picker.display.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(20, picker.getValue());
        assertEquals("20", picker.display.getText().toString());
        assertEquals("[limit 30 31, limit 10 4]", reports.toString());
        // Lowering the max below the current 20 pulls the value down to the new bound.
        picker.setMax(15);
        assertEquals(15, picker.getValue());
        picker.setStyle(false);
        assertFalse(picker.incrementButton.isEnabled());
    }
}
