package app.running.bindings;

import android.view.MotionEvent;
import android.view.View;

import com.evdaro.racingcar.android.ui.running.RunningFragment;

import app.reflect.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.skydoves.powerspinner.OnSpinnerOutsideTouchListener;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.RunningBinding;

/**
 * Touch callback that ignores its view and event, though both must be non-null, and acts on
 * runningModeSpinner only.
 */
public final class RunningModeTouchHandler extends LambdaBase implements Function2, OnSpinnerOutsideTouchListener {
    public final RunningFragment fragment;

    public RunningModeTouchHandler(RunningFragment runningFragment) {
        super(2);
        this.fragment = runningFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((View) obj, (MotionEvent) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(view, "$noName_0");
        Intrinsics.checkNotNullParameter(motionEvent, "$noName_1");
        RunningBinding runningBinding = this.fragment.binding;
        // binding must already be set. Otherwise this ends with an error instead of touching the
        // spinner.
        if (runningBinding != null) {
            runningBinding.runningModeSpinner.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    // PowerSpinner takes its Function2 listener only from Kotlin; this is the same call.
    @Override
    public final void onSpinnerOutsideTouch(View view, MotionEvent motionEvent) {
        invoke(view, motionEvent);
    }
}
