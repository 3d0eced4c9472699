/*
 * Stores view references for a control screen's layout; any other views handed to the constructor
 * are dropped once it returns.
 */
package ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.evdaro.racingcar.android.library.joystickview.JoystickView;
import com.evdaro.racingcar.android.library.speedviewlib.FuricarGauge;

/**
 * Keeps only the root, both joysticks and the right joystick's image, picked by argument position.
 */
public final class SmartControlBinding {

    public final JoystickView leftJoystick;

    public final JoystickView rightJoyStick;

    public final ImageView rightJoystickImage;

    public final ConstraintLayout root;

    /**
     * Fields are filled by position from the 1st, 4th, 7th and 8th of the 18 arguments. Both
     * joysticks share a type, as do many other arguments, so swapping two in a call still compiles
     * but links the wrong views to the fields.
     */
    public SmartControlBinding(ConstraintLayout constraintLayout, Button button, Guideline guideline,
                                JoystickView joystickView, FrameLayout frameLayout, Button button2,
                                JoystickView joystickView2, ImageView imageView, TextView textView,
                                SeekBar seekBar, Button button3, FuricarGauge furicarSpeedometer,
                                Button button4, ImageView imageView2, TextView textView2,
                                TextView textView3, ConstraintLayout constraintLayout2, TextView textView4) {
        this.root = constraintLayout;
        this.leftJoystick = joystickView;
        this.rightJoyStick = joystickView2;
        this.rightJoystickImage = imageView;
    }
}
