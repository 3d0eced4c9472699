/*
 * Dispatches clicks for six different screens through one View.OnClickListener type: each
 * constructor stores its screen in owner and fixes kind, and onClick casts owner back to that
 * screen type by kind before acting. The actions open the firmware update page from device info,
 * flip the LED open state and notify its view model, open a web page, show the calibration start
 * popup, clear the global firmware-updating flag and close the update activity, or on the update
 * info screen either warn about a same-version update or move to the updating destination. Shared
 * state is the AppState singleton and a lazily created EventBusHelper.
 */
package app.click;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.navigation.Navigation;

import app.download.AppState;
import app.download.RcLogger;
import app.led.LedViewModel;
import app.racing.settings.FirmwareInfo;
import app.bus.EventBusHelper;
import app.update.FirmwareDialogListener;
import app.update.UpdateMode;
import ui.dialog.CalibPopupState;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.deviceinfo.DeviceInfoFragment;
import com.evdaro.racingcar.android.ui.led.LEDFragment;
import com.evdaro.racingcar.android.ui.setting.SettingFragment;
import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;
import com.evdaro.racingcar.android.ui.updatefw.FirmwareUpdateState;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareActivity;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;
import com.evdaro.rccar.android.R;

import kotlin.jvm.internal.Intrinsics;

// Click listener shared by several screens; kind selects which screen's action runs
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Holds the screen given to the constructor; onClick casts it without checking, so its runtime
     * type must match kind or a ClassCastException follows.
     */
    public final Object owner;
    /**
     * Set once per constructor, 0 for device info through 5 for update info; any value outside 0
     * to 4 falls into the default branch.
     */
    public final int kind;
    public NavigationClickListener(DeviceInfoFragment deviceInfoPage) {
        this.owner = deviceInfoPage;
        this.kind = 0;
    }
    public NavigationClickListener(LEDFragment ledPage) {
        this.owner = ledPage;
        this.kind = 1;
    }
    public NavigationClickListener(SettingFragment settingPageInstance) {
        this.owner = settingPageInstance;
        this.kind = 2;
    }
    public NavigationClickListener(ThrottleFragment throttlePageInstance) {
        this.owner = throttlePageInstance;
        this.kind = 3;
    }
    public NavigationClickListener(UpdateFirmwareActivity updatePageInstance) {
        this.owner = updatePageInstance;
        this.kind = 4;
    }
    public NavigationClickListener(UpdateFirmwareInfoFragment updatePageInstance) {
        this.owner = updatePageInstance;
        this.kind = 5;
    }

    /**
     * Each branch reads owner once, requires it non-null, runs one screen's action and returns;
     * the clicked view itself is never used.
     */
    @Override
    public final void onClick(final View view) {
        Context context;
        MutableLiveData<Boolean> openState;
        MainActivity mainActivityInstance;

        switch (this.kind) {
            case 0:{
                DeviceInfoFragment deviceInfoPage = (DeviceInfoFragment)this.owner;
                Intrinsics.checkNotNullParameter(deviceInfoPage, "this$0");

                context = deviceInfoPage.getContext();
                mainActivityInstance = null;
                // Nothing happens when the value from getContext() is not a MainActivity, including when it
                // is null.
                if (context instanceof MainActivity) {
                    mainActivityInstance = (MainActivity) context;
                }
                if (mainActivityInstance != null) {
                    mainActivityInstance.navigateToUpdateFWPage();
                }
                return;
            }
            case 1: {
                LEDFragment ledPage = (LEDFragment)this.owner;
                Intrinsics.checkNotNullParameter(ledPage, "this$0");
                // Toggle LED on and off
                RcLogger.instance.logDebug("openButton.setOnClickListener");
                LedViewModel viewModel = ledPage.viewModel;
                if (viewModel != null) {
                    openState = viewModel.openState;
                } else {
                    // A view model that was never assigned raises Kotlin's uninitialized-property
                    // exception, so the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Object current = openState.getValue();
                // The stored open state must be non-null or checkNotNull throws; for example a
                // stored false becomes true on the next line.
                Intrinsics.checkNotNull(current);
                openState.setValue(!(Boolean) current);
                // viewModel is read and checked again before onOpenStateChanged, which runs after
                // the new value has been set.
                viewModel = ledPage.viewModel;
                if (viewModel != null) {
                    viewModel.onOpenStateChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
            case 2: {
                SettingFragment settingPageInstance = (SettingFragment)this.owner;
                Intrinsics.checkNotNullParameter(settingPageInstance, "this$0");

                // Implicit ACTION_VIEW intent; startActivity throws ActivityNotFoundException if
                // no installed app can handle the link.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://rc-vendor.example/pages/privacy-security"));
                settingPageInstance.startActivity(intent);
                return;
            }
            case 3: {
                ThrottleFragment throttlePageInstance = (ThrottleFragment)this.owner;
                Intrinsics.checkNotNullParameter(throttlePageInstance, "this$0");
                throttlePageInstance.showPopup(CalibPopupState.START_CALIB_POPUP);
                return;
            }
            case 4: {
                UpdateFirmwareActivity updatePageInstance = (UpdateFirmwareActivity)this.owner;
                Intrinsics.checkNotNullParameter(updatePageInstance, "this$0");
                // Clear the updating flag and close the activity
                AppState.instance.isFirmwareUpdating = false;
                updatePageInstance.finish();
                return;
            }
            default: {
                UpdateFirmwareInfoFragment updatePageInstance = (UpdateFirmwareInfoFragment)this.owner;
                Intrinsics.checkNotNullParameter(updatePageInstance, "this$0");
                // Check the firmware version before moving to the updating screen
                FirmwareInfo firmwareInfo = AppState.instance.rcCar.firmwareInfo.getValue();
                // When firmwareInfo is null, null is compared with firmwareVersion, which matches
                // only if that is null too; the warning shows only when the versions match and
                // appMode is APPLICATION_MODE, so in any other mode a same-version update goes
                // ahead.
                if (Intrinsics.areEqual(firmwareInfo == null ? null : firmwareInfo.firmware, AppState.instance.rcCar.firmwareVersion) && AppState.appMode == UpdateMode.APPLICATION_MODE) {
                    // Cannot update same FW in app mode
                    new AlertDialog.Builder(updatePageInstance.requireContext()).setMessage(R.string.update_firmware_can_not_update_same_version).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("OK", FirmwareDialogListener.confirmListener).show();
                } else {
                    // Views are switched to CHECKING before the screen leaves for the updating
                    // destination.
                    updatePageInstance.updateStateViews(FirmwareUpdateState.CHECKING);
                    // The helper is created on first use so the unregister call below never runs
                    // on null.
                    if (EventBusHelper.instance == null) {
                        EventBusHelper.instance = new EventBusHelper(null);
                    }
                    // The fragment is removed from the event bus before it navigates away.
                    EventBusHelper.instance.unregister(updatePageInstance);
                    // Navigates inside the nav_update_firmware_container host with no arguments
                    // and no navigation options.
                    Navigation.findNavController(updatePageInstance.requireActivity(), R.id.nav_update_firmware_container).navigate(R.id.updatefw_updating, null, null);
                }
                return;
            }
        }
    }
}
