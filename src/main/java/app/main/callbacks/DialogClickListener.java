/*
 * Routes dialog button clicks to one of three actions chosen by kind: kind 0 has the activity
 * request permissions for its BLE client, kind 1 shows the permission prompt on the scan fragment
 * again, and any other kind closes the activity hosting a firmware-info fragment. The target is
 * stored as Object and cast in onClick to the type its kind expects, so kind and target must stay
 * paired as the two constructors pair them. The pressed button index is ignored.
 */
package app.main.callbacks;

import android.content.DialogInterface;

import app.util.AppUtils;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Meant for kinds 0 and 1 only; any other kind makes onClick cast this activity to
     * UpdateFirmwareInfoFragment, which fails with ClassCastException.
     */
    public DialogClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.target = mainActivity;
    }

    public DialogClickListener(UpdateFirmwareInfoFragment updateFirmwareInfoFragment) {
        this.kind = 2;
        this.target = updateFirmwareInfoFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                int initialValue = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter((MainActivity) target, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                AppUtils.requestPermissions((MainActivity) target, ((MainActivity) target).bleClient);
                return;
            case 1:
                int initialValue2 = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter((MainActivity) target, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                ScanBLEFragment scanBLEFragment = ((MainActivity) target).getScanBLEFragment();
                // With no scan fragment present the click does nothing.
                if (scanBLEFragment == null) {
                    return;
                }
                scanBLEFragment.setPermissionPromptHidden(false);
                return;
            default:
                int initialValue3 = UpdateFirmwareInfoFragment.DEFAULT_INDEX;
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this click has to arrive while it still is.
                Intrinsics.checkNotNullParameter((UpdateFirmwareInfoFragment) target, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                ((UpdateFirmwareInfoFragment) target).requireActivity().finish();
                return;
        }
    }
}
