package app.steering;

import app.download.AppUtils;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;

import runtime.Intrinsics;

/**
 * classId 0 marks the fragment's first delay as done and any other id the second. The flags are
 * only ever set here, never cleared.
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
                int classInit = SteeringFragment.classInit;
                Intrinsics.h(steeringFragment, "this$0");
                steeringFragment.firstDelayDone = true;
                break;
            default:
                int classInit2 = SteeringFragment.classInit;
                Intrinsics.h(steeringFragment, "this$0");
                steeringFragment.secondDelayDone = true;
                break;
        }
    }
}
