package app.throttle.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;

import app.reflect.LambdaBase;

import checks.RuntimeChecks;

import functions.TwoArgFunction;

import results.UnitResult;

import ui.binding.ThrottleBinding;

/**
 * Acts on every touch event regardless of its action; both arguments must be non-null.
 */
public final class ThrottleTouchAction extends LambdaBase implements TwoArgFunction {
    public final ThrottleFragment fragment;

    public ThrottleTouchAction(ThrottleFragment throttleFragment) {
        // 2 matches the two arguments of invoke.
        super(2);
        fragment = throttleFragment;
    }

    @Override
    public Object invoke(Object target, Object event) {
        View view = (View) target;
        MotionEvent motionEvent = (MotionEvent) event;
        RuntimeChecks.checkParameterNotNull(view, "$noName_0");
        RuntimeChecks.checkParameterNotNull(motionEvent, "$noName_1");
        ThrottleBinding throttleBinding = this.fragment.binding;
        // A null binding throws instead of reaching the spinner.
        if (throttleBinding != null) {
            throttleBinding.maxSpeedSpinner.dismiss();
            return UnitResult.INSTANCE;
        }
        RuntimeChecks.throwUninitialized("binding");
        throw null;
    }
}
