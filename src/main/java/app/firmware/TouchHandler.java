/*
 * Closes the firmware spinner's open list when the user touches outside it. The spinner calls
 * onSpinnerOutsideTouch, which forwards to invoke, and invoke dismisses the spinner through the
 * fragment's binding.
 */
package app.firmware;

import android.view.MotionEvent;
import android.view.View;

import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;
import com.skydoves.powerspinner.OnSpinnerOutsideTouchListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TouchHandler extends Lambda implements Function2, OnSpinnerOutsideTouchListener {

    public final UpdateFirmwareInfoFragment fragment;

    public TouchHandler(UpdateFirmwareInfoFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object viewArg, Object eventArg) {
        View view =(View)viewArg;
        MotionEvent event = (MotionEvent) eventArg;

        // The view and the event are only null-checked. The dismissal is the same wherever the
        // touch lands.
        Intrinsics.checkNotNullParameter(view, "$noName_0");
        Intrinsics.checkNotNullParameter(event, "$noName_1");
        fragment.binding.firmwareSpinner.dismiss();
        return Unit.INSTANCE;
    }

    // The spinner's listener for a touch outside its open list.
    @Override
    public void onSpinnerOutsideTouch(View view, MotionEvent event) {
        invoke(view, event);
    }
}
