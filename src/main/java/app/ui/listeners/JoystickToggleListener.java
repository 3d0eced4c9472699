/*
 * Switches the smart-control screen between joystick input and phone-sensor input each time the
 * bound button is clicked. The click flips the view model's joystickActive flag, reads it back,
 * and then dims or restores the button and joystick, enables or disables the joystick, and
 * registers or unregisters the fragment as a sensor listener. The fragment, button and joystick
 * come in through the constructor and never change afterwards.
 */
package app.ui.listeners;

import android.hardware.SensorManager;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;

import com.evdaro.racingcar.android.library.joystickview.JoystickView;
import com.evdaro.racingcar.android.ui.smartcontrol.SmartControlFragment;

import kotlin.jvm.internal.Intrinsics;

public final class JoystickToggleListener implements View.OnClickListener {
    public final SmartControlFragment fragment;
    public final Button button;
    public final JoystickView joystick;

    @Override
    public final void onClick(View view) {
        // The fragment's viewModel must already be set, and joystickActive must hold a value. If
        // either is missing, the click throws before any view changes.
        SmartControlFragment fragment = this.fragment;
        Button button = this.button;
        JoystickView joystick = this.joystick;

        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Toggle between joystick control and sensor control
        SmartControlViewModel smartControlViewModel = fragment.viewModel;
        // A null viewModel ends in Kotlin's UninitializedPropertyAccessException naming
        // "viewModel", not in a NullPointerException.
        if (smartControlViewModel != null) {
            MutableLiveData<Boolean> modeData = smartControlViewModel.joystickActive;
            Object current = modeData.getValue();
            Intrinsics.checkNotNull(current);
            // The flag starts false in SmartControlViewModel, so the first click sets it to true
            // and puts the screen into sensor mode.
            modeData.setValue(!((Boolean)current).booleanValue());

            SmartControlViewModel smartControlViewModel2 = fragment.viewModel;
            if (smartControlViewModel2 != null) {
                // The value is read back from the LiveData after setValue, so the branch below
                // always follows the value that was just stored.
                Object updated = smartControlViewModel2.joystickActive.getValue();
                Intrinsics.checkNotNull(updated);
                // A true joystickActive means sensor control: the joystick is greyed to 0.3 alpha,
                // disabled and deactivated, and the button is dimmed as well.
                if (((Boolean) updated).booleanValue()) {
                    button.setAlpha(0.3f);
                    joystick.setEnabled(false);
                    joystick.setAlpha(0.3f);

                    // sensor enabled
                    if (fragment.sensor != null) {
                        SensorManager sensorManager = fragment.sensorManager;
                        Intrinsics.checkNotNull(sensorManager);
                        // Registration is skipped when the fragment has no sensor, but a sensor
                        // without a sensorManager fails the null check. The rate 3 is
                        // SensorManager.SENSOR_DELAY_NORMAL.
                        sensorManager.registerListener(fragment, fragment.sensor, 3);
                    }

                    joystick.deactivate();
                } else {
                    // Joystick mode returns the button and joystick to full opacity and re-enables
                    // the joystick.
                    button.setAlpha(1.0f);
                    joystick.setEnabled(true);
                    joystick.setAlpha(1.0f);

                    // sensor disabled
                    SensorManager sensorManager2 = fragment.sensorManager;
                    Intrinsics.checkNotNull(sensorManager2);
                    // sensorManager must be non-null here even if no sensor was ever registered,
                    // because unregistering is unconditional.
                    sensorManager2.unregisterListener(fragment);

                    joystick.activate();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    public JoystickToggleListener(SmartControlFragment fragment, Button button, JoystickView joystick) {
        this.fragment = fragment;
        this.button = button;
        this.joystick = joystick;
    }
}
