/*
 * Touch handling for four screens, with the constructor overload choosing the mode and the meaning
 * of the three stored objects. Mode 0 is a floating joystick: a press moves it under the finger
 * and a release puts it back in the middle of its frame. Modes 1 to 3 clear input focus on a
 * first-finger press, then hand the event to the touched view.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ui.binding.SmartControlBinding;
import app.download.RcLogger;
import app.update.FocusHelper;

import com.evdaro.racingcar.android.library.joystickview.JoystickView;
import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.racingcar.android.ui.smartcontrol.SmartControlFragment;
import com.evdaro.racingcar.android.ui.steering.SteeringFragment;
import com.skydoves.powerspinner.PowerSpinnerView;

import kotlin.jvm.internal.Intrinsics;

import app.ui.throttlecurve.ThrottleCurveForwardFragment;
import ui.throttlecurve.ThrottleCurveBrakeFragment;

/**
 * The first, second and owner fields are stored as Object and cast in onTouch according to the
 * mode, so each mode only works with the objects its own constructor supplied.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stays null when motionEvent is null, which in modes 1 to 3 skips the focus clearing.
        Integer num = null;
        switch (mode) {
            case 0:
                JoystickView joystickView = (JoystickView) this.first;
                FrameLayout frameLayout = (FrameLayout) this.second;
                SmartControlFragment smartControlFragment = (SmartControlFragment) this.owner;
                Intrinsics.checkNotNullParameter(smartControlFragment, "this$0");
                // The masked action is used here, so ACTION_DOWN (0) and ACTION_UP (1) match for
                // any pointer index. Other actions, such as moves, are only logged before the
                // final click.
                int actionMasked = motionEvent.getActionMasked();
                RcLogger logger = RcLogger.instance;
                logger.logDebug(Intrinsics.stringPlus("action: ", Integer.valueOf(actionMasked)));
                if (actionMasked != 0) {
                    if (actionMasked == 1) {
                        if (view != null) {
                            view.performClick();
                        }
                        logger.logDebug("x: " + motionEvent.getX() + ", y: " + motionEvent.getY() + ", ACTION_UP event?.action:" + motionEvent.getActionMasked() + " ");
                        // Recentring uses half the frame size minus half the binding's
                        // leftJoystick size. For example, a frame 800 wide with a 200-wide
                        // joystick gives x = 400 - 100 = 300.
                        int width = frameLayout.getWidth() / 2;
                        SmartControlBinding smartControlBinding = smartControlFragment.binding;
                        Intrinsics.checkNotNull(smartControlBinding);
                        // The size comes from binding.leftJoystick, not from joystickView, and the
                        // binding must be non-null or the check throws.
                        joystickView.setX((float) (width - (smartControlBinding.leftJoystick.getWidth() / 2)));
                        int height = frameLayout.getHeight() / 2;
                        SmartControlBinding smartControlBinding2 = smartControlFragment.binding;
                        Intrinsics.checkNotNull(smartControlBinding2);
                        joystickView.setY((float) (height - (smartControlBinding2.leftJoystick.getHeight() / 2)));
                    }
                } else {
                    if (view != null) {
                        view.performClick();
                    }
                    logger.logDebug("x: " + motionEvent.getX() + ", y: " + motionEvent.getY() + ", ACTION_DOWN event?.action:" + motionEvent.getActionMasked() + " ");
                    // Centres the joystick on the touch point. For example, a touch at x 500 with
                    // a 200-wide joystick gives x = 500 - 100 = 400.
                    joystickView.setX(motionEvent.getX() - ((float) (joystickView.getWidth() / 2)));
                    joystickView.setY(motionEvent.getY() - ((float) (joystickView.getHeight() / 2)));
                }
                SmartControlBinding smartControlBinding3 = smartControlFragment.binding;
                Intrinsics.checkNotNull(smartControlBinding3);
                // Every event, including moves, ends with a click on leftJoystick and returns
                // true, so the touch is always consumed here.
                smartControlBinding3.leftJoystick.performClick();
                return true;
            case 1:
                PowerSpinnerView powerSpinnerView = (PowerSpinnerView) this.first;
                PowerSpinnerView powerSpinnerView2 = (PowerSpinnerView) this.second;
                SteeringFragment steeringFragment = (SteeringFragment) this.owner;
                Intrinsics.checkNotNullParameter(steeringFragment, "this$0");
                if (motionEvent != null) {
                    num = Integer.valueOf(motionEvent.getAction());
                }
                // getAction() is compared unmasked with 0 (ACTION_DOWN). Only a plain first-finger
                // press calls dismiss() on both spinners and hides the keyboard.
                if (num != null && num.intValue() == 0) {
                    powerSpinnerView.dismiss();
                    powerSpinnerView2.dismiss();
                    FocusHelper.clearFocus(steeringFragment);
                }
                // The event is passed to the touched view's own handling, and true is returned
                // when no view is given.
                return view != null ? view.onTouchEvent(motionEvent) : true;
            case 2:
                NumberPickerWithButtons numberPickerWithButtons = (NumberPickerWithButtons) this.first;
                NumberPickerWithButtons numberPickerWithButtons2 = (NumberPickerWithButtons) this.second;
                ThrottleCurveBrakeFragment throttleCurveBrakeFragment = (ThrottleCurveBrakeFragment) this.owner;
                Intrinsics.checkNotNullParameter(throttleCurveBrakeFragment, "this$0");
                if (motionEvent != null) {
                    num = Integer.valueOf(motionEvent.getAction());
                }
                // As in mode 1, only an unmasked ACTION_DOWN triggers the focus clearing.
                if (num != null && num.intValue() == 0) {
                    // Both pickers stop being display-focusable while the fragment's focus is
                    // cleared and become focusable again immediately after, so later touches can
                    // still focus them.
                    numberPickerWithButtons.setDisplayFocusable(false);
                    numberPickerWithButtons2.setDisplayFocusable(false);
                    FocusHelper.clearFocus(throttleCurveBrakeFragment);
                    numberPickerWithButtons.setDisplayFocusable(true);
                    numberPickerWithButtons2.setDisplayFocusable(true);
                }
                return view != null ? view.onTouchEvent(motionEvent) : true;
            // Mode 3, from the ThrottleCurveForwardFragment constructor, follows the same steps as
            // mode 2 on that fragment's pickers.
            default:
                NumberPickerWithButtons numberPickerWithButtons3 = (NumberPickerWithButtons) this.first;
                NumberPickerWithButtons numberPickerWithButtons4 = (NumberPickerWithButtons) this.second;
                ThrottleCurveForwardFragment throttleCurveForwardFragment = (ThrottleCurveForwardFragment) this.owner;
                Intrinsics.checkNotNullParameter(throttleCurveForwardFragment, "this$0");
                if (motionEvent != null) {
                    num = Integer.valueOf(motionEvent.getAction());
                }
                if (num != null && num.intValue() == 0) {
                    numberPickerWithButtons3.setDisplayFocusable(false);
                    numberPickerWithButtons4.setDisplayFocusable(false);
                    FocusHelper.clearFocus(throttleCurveForwardFragment);
                    numberPickerWithButtons3.setDisplayFocusable(true);
                    numberPickerWithButtons4.setDisplayFocusable(true);
                }
                return view != null ? view.onTouchEvent(motionEvent) : true;
        }
    }

    /**
     * Each overload fixes the mode from its argument types: 0 for joystick and frame, 1 for the
     * two spinners, 2 for the brake pickers and 3 for the forward pickers.
     */
    public ViewTouchListener(JoystickView joystickView, FrameLayout frameLayout, SmartControlFragment smartControlFragment) {
        this.mode = 0;
        this.first = joystickView;
        this.second = frameLayout;
        this.owner = smartControlFragment;
    }

    public ViewTouchListener(NumberPickerWithButtons numberPickerWithButtons, NumberPickerWithButtons numberPickerWithButtons2, ThrottleCurveForwardFragment throttleCurveForwardFragment) {
        this.mode = 3;
        this.first = numberPickerWithButtons;
        this.second = numberPickerWithButtons2;
        this.owner = throttleCurveForwardFragment;
    }

    public ViewTouchListener(NumberPickerWithButtons numberPickerWithButtons, NumberPickerWithButtons numberPickerWithButtons2, ThrottleCurveBrakeFragment throttleCurveBrakeFragment) {
        this.mode = 2;
        this.first = numberPickerWithButtons;
        this.second = numberPickerWithButtons2;
        this.owner = throttleCurveBrakeFragment;
    }

    public ViewTouchListener(PowerSpinnerView powerSpinnerView, PowerSpinnerView powerSpinnerView2, SteeringFragment steeringFragment) {
        this.mode = 1;
        this.first = powerSpinnerView;
        this.second = powerSpinnerView2;
        this.owner = steeringFragment;
    }
}
