/*
 * Binds the fragment_led layout to typed fields. inflate builds the view tree and hands it to
 * bind. bind finds each required child by id, fails at the first absent one, and casts the results
 * into the private constructor. getRoot returns the LinearLayout that bind received, so callers
 * attach that view and reach the widgets through the fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.rccar.android.R;

import led.CircleSeekBar;
import led.EffectWheel;

/**
 * The views of fragment_led: the head (left) and stop (right) round bars with their titles, the
 * open button, the brightness bar, the Head / Stop radio group and the two effect wheels.
 */
public final class FragmentLedBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button openButton;
    public final SeekBar brightnessSeekBar;
    public final EffectWheel effectHeadWheel;
    public final EffectWheel effectStopWheel;
    public final RadioGroup effectSegmentedGroup;
    public final CircleSeekBar leftCircleSeekBar;
    public final TextView leftCircleSeekBarTitle;
    public final CircleSeekBar rightCircleSeekBar;
    public final TextView rightCircleSeekBarTitle;

    private FragmentLedBinding(LinearLayout rootView, Button openButton, SeekBar brightnessSeekBar,
                               EffectWheel effectHeadWheel, EffectWheel effectStopWheel,
                               RadioGroup effectSegmentedGroup, CircleSeekBar leftCircleSeekBar,
                               TextView leftCircleSeekBarTitle, CircleSeekBar rightCircleSeekBar,
                               TextView rightCircleSeekBarTitle) {
        this.rootView = rootView;
        this.openButton = openButton;
        this.brightnessSeekBar = brightnessSeekBar;
        this.effectHeadWheel = effectHeadWheel;
        this.effectStopWheel = effectStopWheel;
        this.effectSegmentedGroup = effectSegmentedGroup;
        this.leftCircleSeekBar = leftCircleSeekBar;
        this.leftCircleSeekBarTitle = leftCircleSeekBarTitle;
        this.rightCircleSeekBar = rightCircleSeekBar;
        this.rightCircleSeekBarTitle = rightCircleSeekBarTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so the parent only supplies layout parameters.
        // Attaching is done explicitly below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_led, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view of the layout is required; a missing one is reported by its resource name. */
    public static FragmentLedBinding bind(View rootView) {
        // The order of ids must match the casts below index by index: views[0] becomes a Button,
        // views[5] a CircleSeekBar, and so on. Inserting an id shifts every later cast.
        int[] ids = {R.id.openButton, R.id.brightnessSeekBar, R.id.effectHeadWheel, R.id.effectStopWheel,
                R.id.effectSegmentedGroup, R.id.leftCircleSeekBar, R.id.leftCircleSeekBarTitle,
                R.id.rightCircleSeekBar, R.id.rightCircleSeekBarTitle};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Reports only the first missing view, since the throw ends the loop and later
                // missing ids go unreported.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The root itself must be a LinearLayout, or this cast throws ClassCastException.
        return new FragmentLedBinding((LinearLayout) rootView, (Button) views[0], (SeekBar) views[1],
                (EffectWheel) views[2], (EffectWheel) views[3], (RadioGroup) views[4], (CircleSeekBar) views[5],
                (TextView) views[6], (CircleSeekBar) views[7], (TextView) views[8]);
    }
}
