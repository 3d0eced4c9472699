package app.firmware;

import android.view.MotionEvent;
import android.view.View;

import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TouchHandler extends Lambda implements Function2 {

    public final UpdateFirmwareInfoFragment fragment;

    public TouchHandler(UpdateFirmwareInfoFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object viewArg, Object eventArg) {
        View noName_0 =(View)viewArg;
        MotionEvent noName_1 = (MotionEvent) eventArg;

        Intrinsics.checkNotNullParameter(noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter(noName_1, "$noName_1");
        fragment.binding.firmwareSpinner.dismiss();
        return Unit.INSTANCE;
    }
}
