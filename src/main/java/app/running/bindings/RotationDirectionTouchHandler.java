package app.running.bindings;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function2;
import com.skydoves.powerspinner.OnSpinnerOutsideTouchListener;
import app.reflect.LambdaBase;
import ui.binding.RunningBinding;
import com.evdaro.racingcar.android.ui.running.RunningFragment;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Touch callback that dismisses the rotation direction spinner on any touch and returns Unit; the
 * view and the event are only null-checked.
 */
public final class RotationDirectionTouchHandler extends LambdaBase implements Function2, OnSpinnerOutsideTouchListener {
    public final RunningFragment fragment;

    @Override
    public Object invoke(Object o, Object o2) {
        View view = (View) o;
        MotionEvent motionEvent = (MotionEvent) o2;
        Intrinsics.checkNotNullParameter(view, "$noName_0");
        Intrinsics.checkNotNullParameter(motionEvent, "$noName_1");
        RunningBinding runningBinding = this.fragment.binding;
        if (runningBinding != null) {
            runningBinding.rotationDirectionSpinner.dismiss();
            return Unit.INSTANCE;
        }
        // Reached only when binding is still null; this call throws, so the following throw never
        // runs.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public RotationDirectionTouchHandler(RunningFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    // PowerSpinner takes its Function2 listener only from Kotlin; this is the same call.
    @Override
    public final void onSpinnerOutsideTouch(View view, MotionEvent motionEvent) {
        invoke(view, motionEvent);
    }
}
