/*
 * Bridges the smart-control screen's callbacks to its view model and widgets, with the
 * constructor's mode choosing what each callback does. As a joystick move listener, mode 3 turns
 * angle and strength into a steering PWM value centred on 1000, and other modes turn them into a
 * throttle value. As a LiveData observer, mode 1 mirrors an integer into the seek bar, and other
 * modes animate the speedometer toward the new value. As a delayed callback, it marks the fragment
 * ready to send.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.animation.SpeedUpdateListener;
import app.download.AppUtils;

import com.evdaro.racingcar.android.library.joystickview.JoystickView;
import com.evdaro.racingcar.android.library.speedviewlib.SpeedGauge;
import com.evdaro.racingcar.android.ui.smartcontrol.SmartControlFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SmartControlListener implements AppUtils.DelayedCallback, Observer, JoystickView.MoveListener {
    public final int mode;
    public final SmartControlFragment fragment;

    /**
     * Runs when the AppUtils delay ends, whatever the mode, and only flips the fragment's
     * ready-to-send flag.
     */
    @Override
    public void onComplete() {
        SmartControlFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.setReadyToSend(true);
    }

    /**
     * Stores steering or throttle in the view model instead of sending them directly. Observers of
     * steeringPwm and throttlePwm pick up each new value.
     */
    public void onJoystickMoved(int angle, int strength) {
        switch (this.mode) {
            case 3:
                SmartControlFragment smartControlFragment = this.fragment;
                Intrinsics.checkNotNullParameter(smartControlFragment, "this$0");
                // Map the joystick strength to a value around the 1000 centre
                int pwm = (strength * 10);
                // Angles below 90 or above 270 push steering above the centre, and angles from 90
                // to 270 inclusive push it below. For example, angle 45 with strength 50 gives
                // 1000 + 500 = 1500, and angle 180 with strength 50 gives 1000 - 500 = 500.
                if (angle < 90 || angle > 270) {
                    pwm = 1000 + pwm;
                } else {
                    pwm = 1000 - pwm;
                }
                if (pwm > 1900) {
                    pwm = 2000;
                }
                if (pwm < 0) {
                    pwm = 0;
                }
                // The clamped steering value is stored only after the null check on viewModel.
                SmartControlViewModel smartControlViewModel = smartControlFragment.viewModel;
                if (smartControlViewModel != null) {
                    smartControlViewModel.steeringPwm.setValue(pwm);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            default:
                SmartControlFragment smartControlFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(smartControlFragment2, "this$0");
                // The throttle path uses the same strength-times-ten offset but splits direction
                // at 180 degrees, not at 90/270.
                int pwm2 = (strength * 10);
                // Angles below 180 subtract the offset and 180 or more add it. For example, angle
                // 200 with strength 80 gives 1000 + 800 = 1800.
                if (angle < 180) {
                    pwm2 = 1000 - pwm2;
                } else {
                    pwm2 = 1000 + pwm2;
                }
                if (pwm2 > 1900) {
                    pwm2 = 2000;
                }
                if (pwm2 < 0) {
                    pwm2 = 0;
                }
                // Multiplying by 10/20 halves the value, so 1800 becomes 900 and the 1000 centre
                // becomes 500. That 500 matches throttlePwm's starting value in the view model.
                int i4 = (int) ((((float) pwm2) * 10) / ((float) 20));
                SmartControlViewModel smartControlViewModel2 = smartControlFragment2.viewModel;
                if (smartControlViewModel2 != null) {
                    MutableLiveData<Integer> throttleData = smartControlViewModel2.throttlePwm;
                    throttleData.setValue(Integer.valueOf(i4));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }

    public SmartControlListener(SmartControlFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Mode 1 receives seek-progress integers and any other mode receives speed integers. The cast
     * to Integer fails if the observed LiveData holds another type.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 1:
                SmartControlFragment fragment = this.fragment;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SeekBar seekBar = fragment.seekBar;
                if (seekBar != null) {
                    Intrinsics.checkNotNullExpressionValue(num, "it");
                    // Setting the progress here closes the loop with SmartControlClickListener
                    // mode 0, which writes the seek bar's progress into the same LiveData.
                    seekBar.setProgress(num.intValue());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                throw null;
            default:
                SmartControlFragment fragment2 = this.fragment;
                Integer num2 = (Integer) obj;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                SpeedGauge speedometer = fragment2.mSpeedometer;
                if (speedometer != null) {
                    // The incoming value is limited to the gauge's range. For example, 150 on a
                    // gauge with a maximum of 120 animates to 120.
                    float intValue = (float) num2.intValue();
                    if (intValue > speedometer.getMaxSpeed()) {
                        intValue = speedometer.getMaxSpeed();
                    } else if (intValue < speedometer.getMinSpeed()) {
                        intValue = speedometer.getMinSpeed();
                    }
                    // If the clamped value equals the current target, nothing happens, so repeated
                    // identical updates do not restart the animation.
                    if (intValue != speedometer.targetSpeed) {
                        speedometer.targetSpeed = intValue;
                        speedometer.isSpeedIncrease = intValue > speedometer.currentSpeed;
                        // The running animation is cancelled first so that two animators never
                        // drive currentSpeed at once. The new one starts from wherever the gauge
                        // currently sits.
                        speedometer.cancelSpeedAnimator();
                        // isSpeedIncrease is recorded before animating, comparing the target with
                        // the gauge's current position.
                        ValueAnimator ofFloat = ValueAnimator.ofFloat(speedometer.currentSpeed, intValue);
                        Intrinsics.checkNotNullExpressionValue(ofFloat, "ofFloat(currentSpeed, newSpeed)");
                        speedometer.speedAnimator = ofFloat;
                        ofFloat.setInterpolator(new DecelerateInterpolator());
                        ValueAnimator valueAnimator = speedometer.speedAnimator;
                        if (valueAnimator != null) {
                            // Each change eases out over 2 seconds with a DecelerateInterpolator,
                            // and a SpeedUpdateListener is attached to drive the gauge on each
                            // frame.
                            valueAnimator.setDuration(2000L);
                            ValueAnimator valueAnimator2 = speedometer.speedAnimator;
                            if (valueAnimator2 != null) {
                                SpeedUpdateListener updateListener = new SpeedUpdateListener(speedometer, 1);
                                valueAnimator2.addUpdateListener(updateListener);
                                ValueAnimator valueAnimator3 = speedometer.speedAnimator;
                                if (valueAnimator3 != null) {
                                    Animator.AnimatorListener animatorListener = speedometer.animatorListener;
                                    if (animatorListener != null) {
                                        valueAnimator3.addListener(animatorListener);
                                        ValueAnimator valueAnimator4 = speedometer.speedAnimator;
                                        if (valueAnimator4 != null) {
                                            // The gauge's animatorListener must already be set,
                                            // otherwise the chain throws before start() is
                                            // reached.
                                            valueAnimator4.start();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("speedAnimator");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("animatorListener");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("speedAnimator");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("speedAnimator");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("speedAnimator");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mSpeedometer");
                    throw null;
                }
        }
    }
}
