/*
 * Keeps selected views of the running settings screen under two sets of names that point at the
 * same objects. Sections, pickers, spinners, title and scroll views form one set. Root, option
 * layouts, named pickers, numbered selectors and displays form the other. A listener reading
 * dragBrakePicker and one reading firstPicker or firstDisplay therefore act on one widget. No
 * lookup or check is done beyond the parameter types, so the caller's argument order alone decides
 * which view each name holds.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * Fields are picked by argument position, so reordering arguments of the same type silently
 * rebinds views without a compile error.
 */
public final class RunningBinding {

    /**
     * contentScroll comes from scrollView2, a different parameter from the one that scrollRoot and
     * root share.
     */
    public final ScrollView contentScroll;
    /**
     * firstSection and optionLayout hold the same LinearLayout, and so do secondSection and
     * boardOptionsLayout.
     */
    public final LinearLayout firstSection;
    public final NumberPickerWithButtons firstPicker;
    public final PowerSpinnerView runningModeSpinner;
    public final LinearLayout secondSection;
    public final NumberPickerWithButtons secondPicker;
    public final PowerSpinnerView rotationDirectionSpinner;
    public final NumberPickerWithButtons thirdPicker;
    public final PowerSpinnerView startupPowerSpinner;
    public final NumberPickerWithButtons fourthPicker;
    public final PowerSpinnerView voltCutOffSpinner;
    public final NumberPickerWithButtons fifthPicker;
    public final PowerSpinnerView voltOutServoSpinner;
    public final ScrollView scrollRoot;

    public final TextView title;

    // The same views under the names the running screen's listeners use.
    public final ScrollView root;
    public final LinearLayout optionLayout;
    public final LinearLayout boardOptionsLayout;
    public final NumberPickerWithButtons dragBrakePicker;
    public final NumberPickerWithButtons maxBrakePicker;
    public final NumberPickerWithButtons maxForwardPicker;
    public final NumberPickerWithButtons maxReversePicker;
    public final NumberPickerWithButtons powerFocPicker;
    public final PowerSpinnerView firstSelector;
    public final PowerSpinnerView secondSelector;
    public final PowerSpinnerView thirdSelector;
    public final PowerSpinnerView fourthSelector;
    public final PowerSpinnerView fifthSelector;
    public final NumberPickerWithButtons firstDisplay;
    public final NumberPickerWithButtons secondDisplay;
    public final NumberPickerWithButtons thirdDisplay;
    public final NumberPickerWithButtons fourthDisplay;
    public final NumberPickerWithButtons fifthDisplay;

    /**
     * Takes one ScrollView, eleven LinearLayouts, five pickers, five spinners, twenty numbered
     * TextViews, titleView and a second ScrollView, in that order.
     */
    public RunningBinding(ScrollView scrollView, LinearLayout linearLayout, LinearLayout linearLayout2,
                          LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5,
                          LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8,
                          LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11,
                          NumberPickerWithButtons numberPickerWithButtons,
                          NumberPickerWithButtons numberPickerWithButtons2, NumberPickerWithButtons numberPickerWithButtons3,
                          NumberPickerWithButtons numberPickerWithButtons4, NumberPickerWithButtons numberPickerWithButtons5,
                          PowerSpinnerView powerSpinnerView, PowerSpinnerView powerSpinnerView2, PowerSpinnerView powerSpinnerView3,
                          PowerSpinnerView powerSpinnerView4, PowerSpinnerView powerSpinnerView5, TextView textView,
                          TextView textView2, TextView textView3, TextView textView4, TextView textView5,
                          TextView textView6, TextView textView7, TextView textView8, TextView textView9,
                          TextView textView10, TextView textView11, TextView textView12, TextView textView13,
                          TextView textView14, TextView textView15, TextView textView16, TextView textView17,
                          TextView textView18, TextView textView19, TextView textView20, TextView titleView,
                          ScrollView scrollView2) {
        // scrollRoot is the first argument and contentScroll the last; both are ScrollViews, so
        // swapping them still compiles.
        this.scrollRoot = scrollView;
        // Spinner and picker fields are assigned interleaved and out of order here. Within each
        // type the mapping is still first argument to first field, so statement order does not
        // matter but argument order does.
        this.runningModeSpinner = powerSpinnerView;
        // The sections are the sixth and eleventh LinearLayouts, not the first two.
        this.firstSection = linearLayout6;
        this.rotationDirectionSpinner = powerSpinnerView2;
        this.secondSection = linearLayout11;
        this.startupPowerSpinner = powerSpinnerView3;
        this.voltCutOffSpinner = powerSpinnerView4;
        this.voltOutServoSpinner = powerSpinnerView5;
        // Pickers pair with spinners by number: firstPicker goes with powerSpinnerView, and
        // fifthPicker with numberPickerWithButtons5.
        this.firstPicker = numberPickerWithButtons;
        this.secondPicker = numberPickerWithButtons2;
        this.fifthPicker = numberPickerWithButtons5;
        this.fourthPicker = numberPickerWithButtons4;
        this.thirdPicker = numberPickerWithButtons3;
        // title comes from titleView, the TextView just before scrollView2.
        this.title = titleView;
        this.contentScroll = scrollView2;
        // root repeats scrollRoot: both are the first argument.
        this.root = scrollView;
        // optionLayout and boardOptionsLayout are the same two containers as firstSection and
        // secondSection.
        this.optionLayout = linearLayout6;
        this.boardOptionsLayout = linearLayout11;
        // The named pickers map one to one onto numberPickerWithButtons through
        // numberPickerWithButtons5. For example, maxForwardPicker, thirdPicker and thirdDisplay
        // all hold the third picker argument.
        this.dragBrakePicker = numberPickerWithButtons;
        this.maxBrakePicker = numberPickerWithButtons2;
        this.maxForwardPicker = numberPickerWithButtons3;
        this.maxReversePicker = numberPickerWithButtons4;
        this.powerFocPicker = numberPickerWithButtons5;
        // Selectors one to five are the same spinners as runningModeSpinner through
        // voltOutServoSpinner, in that order; for example, thirdSelector is startupPowerSpinner.
        this.firstSelector = powerSpinnerView;
        this.secondSelector = powerSpinnerView2;
        this.thirdSelector = powerSpinnerView3;
        this.fourthSelector = powerSpinnerView4;
        this.fifthSelector = powerSpinnerView5;
        // The displays repeat the picker arguments once more, so every picker argument ends up in
        // three fields.
        this.firstDisplay = numberPickerWithButtons;
        this.secondDisplay = numberPickerWithButtons2;
        this.thirdDisplay = numberPickerWithButtons3;
        this.fourthDisplay = numberPickerWithButtons4;
        this.fifthDisplay = numberPickerWithButtons5;
    }
}
