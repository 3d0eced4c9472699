/*
 * Handles the OK button of the updating fragment's result dialogs. It clears the scanning flag,
 * marks the app as connecting, finishes the hosting activity and posts NAVIGATE_TO_SCAN_BLE on the
 * shared event bus. Kind 0 and every other kind run identical steps.
 */
package app.firmware;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.bus.BusEvent;
import app.bus.EventBusHelper;
import app.bus.EventMessage;
import app.download.AppState;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareUpdatingFragment;
import kotlin.jvm.internal.Intrinsics;

public final class UpdatingDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * UpdatingUiTask passes 0 from its failure dialog and 1 from its success dialog. Both values
     * lead to the same navigation.
     */
    public final int kind;
    public final UpdateFirmwareUpdatingFragment fragment;
    public UpdatingDialogClickListener(UpdateFirmwareUpdatingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateFirmwareUpdatingFragment fragment;
        int kind = this.kind;
        switch (kind) {
            case 0:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The AppState flags are set before the activity finishes and the event is posted,
                // so they are already in place when the navigation event goes out.
                AppState.isScanning = false;
                AppState.isConnecting = true;
                FragmentActivity activity = fragment.requireActivity();
                activity.finish();
                BusEvent msg = BusEvent.NAVIGATE_TO_SCAN_BLE;
                // The bus is created here on first use, with a null argument, if nothing has
                // created it yet.
                if (EventBusHelper.instance == null) {
                    EventBusHelper.instance = new EventBusHelper(null);
                }
                EventBusHelper bus = EventBusHelper.instance;
                bus.post(new EventMessage(msg));
                return;
            default:
                 fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppState.isScanning = false;
                AppState.isConnecting = true;
                FragmentActivity activity1 = fragment.requireActivity();
                activity1.finish();
                BusEvent msg1 = BusEvent.NAVIGATE_TO_SCAN_BLE;
                if (EventBusHelper.instance == null) {
                    EventBusHelper.instance = new EventBusHelper(null);
                }
                EventBusHelper bus1 = EventBusHelper.instance;
                bus1.post(new EventMessage(msg1));
                return;
        }
    }
}
