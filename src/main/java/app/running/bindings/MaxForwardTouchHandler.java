package app.running.bindings;

import android.view.MotionEvent;
import android.view.View;

import com.evdaro.racingcar.android.ui.running.RunningFragment;

import app.reflect.LambdaBase;
import core.Unit;
import kotlin.jvm.functions.Function2;
import intrinsics.Intrinsics;
import ui.binding.SettingBinding;

/**
 * Touch callback that ignores its view and event, though both must be non-null, and acts on
 * firstSpinner only.
 */
public final class MaxForwardTouchHandler extends LambdaBase implements Function2 {
    public final RunningFragment fragment;

    public MaxForwardTouchHandler(RunningFragment runningFragment) {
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
        SettingBinding settingBinding = this.fragment.binding;
        // binding must already be set. Otherwise this ends with an error instead of touching the
        // spinner.
        if (settingBinding != null) {
            settingBinding.firstSpinner.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
