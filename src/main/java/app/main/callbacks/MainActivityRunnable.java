/*
 * Runs one of three UI updates on a MainActivity, picked by kind. Kind 0 sets the battery menu
 * icon from the car type held in AppState. Kind 1 closes the loading dialog and drops the
 * activity's reference to it. Any other kind empties the device lists of both BLE scan fragments.
 * Each branch reads and writes activity fields and views directly, so like other view updates it
 * belongs on the UI thread.
 */
package app.main.callbacks;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MenuItem;

import app.download.AppState;
import app.download.RcLogger;
import app.scan.AddBluetoothFragment;
import app.scan.DeviceListAdapter;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;
import com.evdaro.rccar.android.R;

import kotlin.jvm.internal.Intrinsics;

import loading.LoadingDialog;

import androidx.core.content.res.ResourcesCompat;

public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    /**
     * kind is not checked, so any value other than 0 or 1 selects the device-list clearing branch.
     */
    public MainActivityRunnable(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int i = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AppState appState = AppState.instance;
                // A carType value of 1 selects the crawler icon and 0 the racing/drift icon. null
                // or any other value leaves the icon as it was.
                Integer carType = AppState.rcCar.carType.getValue();
                if (carType == null || carType.intValue() != 1) {
                    Integer carType2 = AppState.rcCar.carType.getValue();
                    if (carType2 == null || carType2.intValue() != 0) {
                        return;
                    }
                    RcLogger.instance.logError("onCreateOptionsMenu() CAR_TYPE.RACING_DRIFT");
                    // A null mBatteryMenu throws UninitializedPropertyAccessException rather than
                    // being skipped, so kind 0 needs the menu item assigned before it runs.
                    MenuItem menuItem = mainActivity.mBatteryMenu;
                    if (menuItem != null) {
                        Resources resources = mainActivity.getResources();
                        Resources.Theme theme = mainActivity.getTheme();
                        ThreadLocal<TypedValue> threadLocal = new ThreadLocal<>();
                        // The drawable is resolved against the activity's current theme, so any
                        // themed attributes in it follow that theme.
                        menuItem.setIcon(resources.getDrawable(R.drawable.car, theme));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBatteryMenu");
                    throw null;
                }
                RcLogger.instance.logError("onCreateOptionsMenu() CAR_TYPE.CRAWLER");
                // Same null rule as the racing branch: the icon is set only through an assigned
                // mBatteryMenu, otherwise this throws.
                MenuItem menuItem2 = mainActivity.mBatteryMenu;
                if (menuItem2 != null) {
                    Resources resources2 = mainActivity.getResources();
                    Resources.Theme theme2 = mainActivity.getTheme();
                    ThreadLocal<TypedValue> threadLocal2 = new ThreadLocal<>();
                    menuItem2.setIcon(resources2.getDrawable(R.drawable.car_crawler, theme2));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBatteryMenu");
                throw null;
            }
            case 1:
                int i2 = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                LoadingDialog loadingDialog = mainActivity.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Clearing the field after dismissing is what lets MainStateObserver.onComplete
                // see that the dialog is already closed; the field is set to null even when it was
                // null before.
                mainActivity.loadingDialog = null;
                return;
            default:
                int i3 = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Each list is cleared on its own: a missing fragment or adapter skips only that
                // list, so this does nothing when neither scan screen is present.
                ScanBLEFragment scanBLEFragment = mainActivity.getScanBLEFragment();
                if (scanBLEFragment != null) {
                    DeviceListAdapter deviceListAdapter = scanBLEFragment.deviceAdapter;
                    if (deviceListAdapter != null) {
                        deviceListAdapter.clearDevices();
                    }
                }
                AddBluetoothFragment bleScanChildFragment = mainActivity.getBleScanChildFragment();
                if (bleScanChildFragment != null) {
                    DeviceListAdapter deviceListAdapter2 = bleScanChildFragment.adapter;
                    if (deviceListAdapter2 != null) {
                        deviceListAdapter2.clearDevices();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
