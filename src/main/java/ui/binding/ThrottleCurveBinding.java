/*
 * Stores a throttle curve page's scroll root, two pickers and four labels from positional
 * constructor arguments, together with the mode integer given. The same views are assigned
 * whichever mode is passed, so mode matters only to code that reads the field.
 */
package ui.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Fields are picked by argument position; throttleLabel takes textView5 and skips textView4.
 */
public final class ThrottleCurveBinding {

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TextView powerLabel;

    public final ScrollView scrollRoot;

    public final TextView throttleLabel;
    public final int mode;
    public final NumberPickerWithButtons xPicker;
    public final NumberPickerWithButtons yPicker;

    /**
     * xPicker and yPicker are the first and second picker arguments, and swapping them would still
     * compile.
     */
    public ThrottleCurveBinding(ScrollView scrollView, LineChart lineChart, NumberPickerWithButtons numberPickerWithButtons,
                             NumberPickerWithButtons numberPickerWithButtons2, Guideline guideline,
                             TextView textView, TextView textView2, TextView textView3, TextView textView4,
                             TextView textView5, TextView textView6, ScrollView scrollView2, int mode) {
        // mode is stored as given. Every final field must be set on each path before return, so
        // both branches assign the full set.
        this.mode = mode;
        // For example, mode 0 and mode 1 both end with scrollRoot as the first ScrollView and
        // powerLabel as textView3.
        if (mode != 1) {
            this.scrollRoot = scrollView;
            this.xPicker = numberPickerWithButtons;
            this.yPicker = numberPickerWithButtons2;
            this.firstLabel = textView;
            this.secondLabel = textView2;
            this.powerLabel = textView3;
            this.throttleLabel = textView5;
            return;
        }
        this.scrollRoot = scrollView;
        this.xPicker = numberPickerWithButtons;
        this.yPicker = numberPickerWithButtons2;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.powerLabel = textView3;
        this.throttleLabel = textView5;
    }
}
