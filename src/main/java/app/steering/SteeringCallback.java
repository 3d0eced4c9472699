package app.steering;

import app.download.AppUtils;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * classId 0 marks the fragment's first delay as done and any other id the second. The fragment
 * clears the flags when it starts each delay.
 */
public final class SteeringCallback implements AppUtils.DelayedCallback {

    public final int classId;
    public final SteeringFragment fragment;

    public SteeringCallback(SteeringFragment steeringFragment, int i) {
        this.classId = i;
        this.fragment = steeringFragment;
    }

    @Override
    public final void onComplete() {
        int i = this.classId;
        SteeringFragment steeringFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(steeringFragment, "this$0");
                steeringFragment.canNavigate = true;
                break;
            default:
                Intrinsics.checkNotNullParameter(steeringFragment, "this$0");
                steeringFragment.canHandleData = true;
                break;
        }
    }
}
