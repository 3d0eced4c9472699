package app.download;

import kotlin.Triple;

import app.racing.settings.RacingSettingsViewModel;
import app.update.UpdateMode;

public final class AppState {

    public static boolean debugEnabled;
    public static boolean isConnecting;
    public static boolean isFirmwareUpdating;
    public static boolean isScanning;
    /**
     * Read by the settings page, which opens the firmware update while it is set. Not isScanning:
     * that one is set while a BLE scan runs, when the settings page must stay. Nothing sets it.
     */
    public static boolean openFirmwareUpdate;
    public static Triple<String, String, String> receiverInfo;
    public static final AppState instance = new AppState();
    public static RacingSettingsViewModel rcCar = new RacingSettingsViewModel();
    public static ConnectedDevice currentDevice = new ConnectedDevice();

    /**
     * Static, so setAppMode changes the mode every caller sees, even though it is an instance
     * method.
     */
    public static UpdateMode appMode = UpdateMode.APPLICATION_MODE;

    public final void setAppMode(final UpdateMode mode) {
        appMode = mode;
    }


}
