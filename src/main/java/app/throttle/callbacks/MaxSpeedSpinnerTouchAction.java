/*
 * Dismisses the throttle screen's neutral-forward spinner when a touch lands outside the spinner.
 * The Java listener method forwards to the two-argument Kotlin function form, which does the work.
 */
package app.throttle.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;
import com.skydoves.powerspinner.OnSpinnerOutsideTouchListener;

import app.reflect.LambdaBase;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import ui.binding.ThrottleBinding;

public final class MaxSpeedSpinnerTouchAction extends LambdaBase implements Function2, OnSpinnerOutsideTouchListener {
    public final ThrottleFragment fragment;

    public MaxSpeedSpinnerTouchAction(ThrottleFragment throttleFragment) {
        super(2);
        fragment = throttleFragment;
    }

    // The spinner's listener form, which Java can set.
    @Override
    public void onSpinnerOutsideTouch(View view, MotionEvent event) {
        invoke(view, event);
    }

    @Override
    public Object invoke(Object target, Object event) {
        View view = (View) target;
        MotionEvent motionEvent = (MotionEvent) event;
        // Both arguments must be non-null, even though neither is used, because these checks throw
        // otherwise.
        Intrinsics.checkNotNullParameter(view, "$noName_0");
        Intrinsics.checkNotNullParameter(motionEvent, "$noName_1");
        ThrottleBinding throttleBinding = this.fragment.binding;
        if (throttleBinding != null) {
            throttleBinding.neutralForwardSpinner.dismiss();
            return Unit.INSTANCE;
        }
        // The fragment's binding was never set, so this throws instead of dismissing.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
