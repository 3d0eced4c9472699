/*
 * Keeps the throttle page's views in final fields assigned directly from constructor arguments.
 * Several views are stored twice so the page and its touch listener share the same objects. The
 * neutral-forward spinner is also selector, and the three pickers are also the numbered displays,
 * in reverse argument order.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.jaygoo.widget.RangeSeekBar;
import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * The views of fragment_throttle that the throttle page uses, in the order ThrottleFragment finds
 * them. The neutral-brake title, hint and info image are shown and hidden with their picker.
 */
public final class ThrottleBinding {

    public final ScrollView rootView;
    public final Button buttonCalib;
    public final NumberPickerWithButtons editTextLowSpeed;
    public final NumberPickerWithButtons editTextNeutralBrake;
    public final NumberPickerWithButtons editTextPunch;
    public final RangeSeekBar throttleRangeBar;
    public final PowerSpinnerView neutralForwardSpinner;
    /**
     * Typed as View so that the title and hint, which are TextViews, and the info ImageView can be
     * handled alike.
     */
    public final View neutralBrakeTitle;
    public final View neutralBrakeHint;
    public final View neutralBrakeInfo;
    // The same views under the names the page's touch listener reads.
    public final PowerSpinnerView selector;
    public final NumberPickerWithButtons firstDisplay;
    public final NumberPickerWithButtons secondDisplay;
    public final NumberPickerWithButtons thirdDisplay;

    /**
     * Arguments come in the caller's fixed order. Of the eight TextViews, only the neutral-brake
     * pair is kept, and viewThrottle is a different parameter from rootView.
     */
    public ThrottleBinding(ScrollView rootView, Button buttonCalib, NumberPickerWithButtons editTextLowSpeed,
                           NumberPickerWithButtons editTextNeutralBrake, NumberPickerWithButtons editTextPunch,
                           ImageView imageView, RangeSeekBar rangeSeekBarThrottle,
                           PowerSpinnerView spinnerViewNeutralForward, TextView textViewLowSpeed,
                           TextView textViewLowSpeedPercent, TextView textViewLowSpeedRange,
                           TextView textViewNeutralBrake, TextView textViewNeutralBrake2,
                           TextView textViewNeutralForward, TextView textViewPunch, TextView textViewPunch2,
                           ScrollView viewThrottle) {
        this.rootView = rootView;
        this.buttonCalib = buttonCalib;
        this.editTextLowSpeed = editTextLowSpeed;
        this.editTextNeutralBrake = editTextNeutralBrake;
        this.editTextPunch = editTextPunch;
        this.throttleRangeBar = rangeSeekBarThrottle;
        this.neutralForwardSpinner = spinnerViewNeutralForward;
        this.neutralBrakeTitle = textViewNeutralBrake;
        this.neutralBrakeHint = textViewNeutralBrake2;
        // The info view comes from imageView, the sixth argument, not from a TextView.
        this.neutralBrakeInfo = imageView;
        this.selector = spinnerViewNeutralForward;
        // The displays run opposite to the argument order: firstDisplay is punch (fifth argument),
        // secondDisplay is neutral brake (fourth), and thirdDisplay is low speed (third).
        this.firstDisplay = editTextPunch;
        this.secondDisplay = editTextNeutralBrake;
        this.thirdDisplay = editTextLowSpeed;
    }
}
