/*
 * Holds the fragment_advance views that the advance settings screen uses, stored under every name
 * its classes know them by. The constructor receives the views positionally and writes each kept
 * one into one, two or three final fields in a single chained statement. Nothing is looked up,
 * cast or null-checked here, so whatever object arrives in a slot is what all of that slot's
 * aliases refer to. One misplaced argument changes several field names at once.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;

/**
 * The views of fragment_advance. AdvanceFragment, AdvanceListener and FocusTouchListener read the
 * same views under their own names, so a view may stand in more than one field. Arguments are
 * positional, in AdvanceFragment's order: containers, pickers, switches and TextViews, each group
 * sorted by id, between the root ScrollView given twice.
 */
public final class AdvanceBinding {

    /**
     * These two come from the first and the last constructor argument. Both are ScrollView, so the
     * compiler would not catch them swapped.
     */
    public final ScrollView root;
    public final ScrollView scrollView;

    // container_enable_freewheeling: hidden until a V2 board reports freewheeling
    public final LinearLayout optionLayout;

    /**
     * Each editText field is the same NumberPickerWithButtons object as the picker field and the
     * numbered display field for that setting. Changing the value, listeners or visibility through
     * any one name affects all three.
     */
    public final NumberPickerWithButtons editTextDecreaseRateTurbo;
    public final NumberPickerWithButtons editTextDelayTurbo;
    public final NumberPickerWithButtons editTextIncreaseRateTurbo;
    public final NumberPickerWithButtons editTextStartKrpm;
    public final NumberPickerWithButtons editTextStopKrpm;
    public final NumberPickerWithButtons editTextTimingBoost;
    public final NumberPickerWithButtons editTextTimingTurbo;
    /**
     * Aliases of the editText fields above, not separate widgets.
     */
    public final NumberPickerWithButtons pickerDecreaseRateTurbo;
    public final NumberPickerWithButtons pickerDelayTurbo;
    public final NumberPickerWithButtons pickerIncreaseRateTurbo;
    public final NumberPickerWithButtons pickerStartKrpm;
    public final NumberPickerWithButtons pickerStopKrpm;
    public final NumberPickerWithButtons pickerTimingBoost;
    public final NumberPickerWithButtons pickerTimingTurbo;
    // The same seven pickers, all treated alike by FocusTouchListener.
    public final NumberPickerWithButtons firstDisplay;
    public final NumberPickerWithButtons secondDisplay;
    public final NumberPickerWithButtons thirdDisplay;
    public final NumberPickerWithButtons fourthDisplay;
    public final NumberPickerWithButtons fifthDisplay;
    public final NumberPickerWithButtons sixthDisplay;
    public final NumberPickerWithButtons seventhDisplay;

    /**
     * The three switches are each stored under two names: switchBoost, optionSwitch and
     * switchTurbo are the same objects as switchEnableBoost, switchEnableFreewheeling and
     * switchEnableTurbo.
     */
    public final SwitchCompat switchEnableBoost;
    public final SwitchCompat switchEnableFreewheeling;
    public final SwitchCompat switchEnableTurbo;
    public final SwitchCompat switchBoost;
    public final SwitchCompat optionSwitch;
    public final SwitchCompat switchTurbo;

    public final TextView boostTitle;
    public final TextView turboTitle;
    public final TextView decreaseRateTurboLabel;
    public final TextView delayTurboLabel;
    public final TextView increaseRateTurboLabel;
    public final TextView startKrpmLabel;
    public final TextView stopKrpmLabel;
    public final TextView timingBoostLabel;
    public final TextView timingTurboLabel;

    /**
     * Argument order must match the caller exactly, because many parameters share a type. Ten
     * LinearLayouts, seven pickers, three switches and twenty-six TextViews sit between the two
     * ScrollViews, and swapping two arguments of one type compiles but binds the wrong view.
     */
    public AdvanceBinding(ScrollView rootView, LinearLayout containerDecreaseRateTurbo, LinearLayout containerDelayTurbo,
                          LinearLayout containerEnableBoost, LinearLayout containerEnableFreewheeling,
                          LinearLayout containerEnableTurbo, LinearLayout containerIncreaseRateTurbo,
                          LinearLayout containerStartKrpm, LinearLayout containerStopKrpm,
                          LinearLayout containerTimingBoost, LinearLayout containerTimingTurbo,
                          NumberPickerWithButtons editTextDecreaseRateTurbo, NumberPickerWithButtons editTextDelayTurbo,
                          NumberPickerWithButtons editTextIncreaseRateTurbo, NumberPickerWithButtons editTextStartKrpm,
                          NumberPickerWithButtons editTextStopKrpm, NumberPickerWithButtons editTextTimingBoost,
                          NumberPickerWithButtons editTextTimingTurbo, SwitchCompat switchEnableBoost,
                          SwitchCompat switchEnableFreewheeling, SwitchCompat switchEnableTurbo,
                          TextView textViewDecreaseRateTurbo, TextView textViewDecreaseRateTurboRange,
                          TextView textViewDecreaseRateTurboUnit, TextView textViewDelayTurbo,
                          TextView textViewDelayTurboRange, TextView textViewDelayTurboUnit,
                          TextView textViewEnableBoost, TextView textViewEnableFreewheeling,
                          TextView textViewEnableTurbo, TextView textViewIncreaseRateTurbo,
                          TextView textViewIncreaseRateTurboRange, TextView textViewIncreaseRateTurboUnit,
                          TextView textViewStartKrpm, TextView textViewStartKrpmRange, TextView textViewStartKrpmUnit,
                          TextView textViewStopKrpm, TextView textViewStopKrpmRange, TextView textViewStopKrpmUnit,
                          TextView textViewStopKrpmWarning, TextView textViewTimingBoost,
                          TextView textViewTimingBoostRange, TextView textViewTimingBoostUnit,
                          TextView textViewTimingTurbo, TextView textViewTimingTurboRange,
                          TextView textViewTimingTurboUnit, TextView textViewTimingTurboWarning,
                          ScrollView scrollView) {
        this.root = rootView;
        this.scrollView = scrollView;
        // Of the ten containers, only the freewheeling one is stored, so that row's visibility is
        // controlled through optionLayout alone.
        this.optionLayout = containerEnableFreewheeling;
        // Chained assignment evaluates right to left, so all three fields end up referring to the
        // same argument. For example, firstDisplay, pickerDecreaseRateTurbo and
        // editTextDecreaseRateTurbo are one view.
        this.editTextDecreaseRateTurbo = this.pickerDecreaseRateTurbo = this.firstDisplay = editTextDecreaseRateTurbo;
        this.editTextDelayTurbo = this.pickerDelayTurbo = this.secondDisplay = editTextDelayTurbo;
        this.editTextIncreaseRateTurbo = this.pickerIncreaseRateTurbo = this.thirdDisplay = editTextIncreaseRateTurbo;
        this.editTextStartKrpm = this.pickerStartKrpm = this.fourthDisplay = editTextStartKrpm;
        this.editTextStopKrpm = this.pickerStopKrpm = this.fifthDisplay = editTextStopKrpm;
        this.editTextTimingBoost = this.pickerTimingBoost = this.sixthDisplay = editTextTimingBoost;
        this.editTextTimingTurbo = this.pickerTimingTurbo = this.seventhDisplay = editTextTimingTurbo;
        this.switchEnableBoost = this.switchBoost = switchEnableBoost;
        // optionSwitch aliases the freewheeling switch, matching by name with optionLayout, the
        // freewheeling container.
        this.switchEnableFreewheeling = this.optionSwitch = switchEnableFreewheeling;
        this.switchEnableTurbo = this.switchTurbo = switchEnableTurbo;
        // Titles come from the enable texts and labels from each setting's name text, not from its
        // Range, Unit or Warning text.
        this.boostTitle = textViewEnableBoost;
        this.turboTitle = textViewEnableTurbo;
        this.decreaseRateTurboLabel = textViewDecreaseRateTurbo;
        this.delayTurboLabel = textViewDelayTurbo;
        this.increaseRateTurboLabel = textViewIncreaseRateTurbo;
        this.startKrpmLabel = textViewStartKrpm;
        this.stopKrpmLabel = textViewStopKrpm;
        this.timingBoostLabel = textViewTimingBoost;
        this.timingTurboLabel = textViewTimingTurbo;
    }
}
