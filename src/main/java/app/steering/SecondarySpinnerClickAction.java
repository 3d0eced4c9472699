/*
 * Closes a PowerSpinnerView when a touch lands outside it. It can be used both as an
 * OnSpinnerOutsideTouchListener and as a two-argument Kotlin function.
 */
package app.steering;

import android.view.MotionEvent;
import android.view.View;

import com.skydoves.powerspinner.OnSpinnerOutsideTouchListener;
import com.skydoves.powerspinner.PowerSpinnerView;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Ignores the view and touch event it is given; every touch only calls dismiss on this spinner.
 */
public final class SecondarySpinnerClickAction extends Lambda implements Function2, OnSpinnerOutsideTouchListener {
    public final PowerSpinnerView spinner;

    public SecondarySpinnerClickAction(PowerSpinnerView powerSpinnerView) {
        // The arity 2 passed to Lambda matches Function2.
        super(2);
        this.spinner = powerSpinnerView;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        MotionEvent motionEvent = (MotionEvent) obj2;
        // A null view or event throws here, before dismiss is reached.
        Intrinsics.checkNotNullParameter(view, "$noName_0");
        Intrinsics.checkNotNullParameter(motionEvent, "$noName_1");
        this.spinner.dismiss();
        // Unit.INSTANCE is returned because Function2 callers expect a value.
        return Unit.INSTANCE;
    }

    @Override
    public void onSpinnerOutsideTouch(View view, MotionEvent event) {
        // Routing through invoke keeps the null checks and dismiss in one place, so both entry
        // points act alike.
        invoke(view, event);
    }
}
