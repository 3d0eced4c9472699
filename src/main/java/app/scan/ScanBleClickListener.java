/*
 * Handles clicks for several buttons of the scan fragment, with the action chosen by kind. Kind 0
 * resets the scales of the visible device views. Kind 1 asks for permissions through the host
 * MainActivity. Kind 2 shows the container, and every other value hides it. The overlayVisible
 * checks make show and hide act only when the visibility would actually change.
 */
package app.scan;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdaro.racingcar.android.ApplicationRacingCar;
import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ScanBleClickListener implements View.OnClickListener {

    public final ScanBLEFragment fragment;
    /**
     * Fixed at construction; any value other than 0, 1 or 2, including negatives, goes to the hide
     * branch.
     */
    public final int kind;

    public ScanBleClickListener(ScanBLEFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                ScanBLEFragment fragment0 = fragment;
                final int DEFAULT_POSITION = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment0, "this$0");
                fragment0.resetVisibleDeviceScales();
                return;
            case 1:
                Fragment fragment1 = fragment;
                final int DEFAULT_POSITION1 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment1, "this$0");
                FragmentActivity requireActivity = fragment1.requireActivity();
                // Permissions are requested only from a MainActivity host, passing the app-wide
                // RxBleClient; with any other host the click does nothing.
                MainActivity mainActivity = requireActivity instanceof MainActivity ? (MainActivity) requireActivity : null;
                if (mainActivity != null) {
                    AppUtils.requestPermissions(mainActivity, ApplicationRacingCar.getRxBleClient());
                }
                return;
            case 2:
                ScanBLEFragment fragment2 = fragment;
                final int DEFAULT_POSITION2 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                if (!fragment2.overlayVisible) {
                    fragment2.setContainerVisible(true);
                }
                return;
            default:
                ScanBLEFragment fragment3 = fragment;
                final int DEFAULT_POSITION3 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                if (fragment3.overlayVisible) {
                    fragment3.setContainerVisible(false);
                }
        }
    }
}
