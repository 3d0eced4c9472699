package app.ui.dispatch;

import app.ble.CommandSender;
import app.download.AppUtils;
import app.protocol.PasswordSetMessage;

import com.evdaro.racingcar.android.ui.setting.SettingFragment;
import com.evdaro.rccar.android.R;

import ui.dialog.PasswordChangeDialog;

/**
 * The settings page's "Change BLE name" dialog: the name (up to 8 characters, one byte each) goes
 * to the car as CHANGE_BLE_NAME, and a loading dialog waits for the car to restart under it. If the
 * link is still up when the wait ends, CallbackDispatcher (kind 0) closes the dialog and says the
 * name did not take.
 */
public final class BleNameCallback implements PasswordChangeDialog.PasswordChangeListener {
    // How long the car gets to drop the link after a new name.
    public static final int RESTART_WAIT_MS = 5000;

    public final SettingFragment fragment;

    public BleNameCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String name) {
        PasswordSetMessage message = new PasswordSetMessage(0);
        for (int i = 0; i < name.length() && i < message.password.length; i++) {
            message.password[i] = (short) name.charAt(i);
        }
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender.instance.sendCommand(message);
        fragment.dialogShown = true;
        fragment.showLoadingDialog("Please wait", fragment.getString(R.string.setting_change_ble_name_wait_for_reconnect));
        AppUtils.runDelayed(RESTART_WAIT_MS, new CallbackDispatcher(fragment));
    }

    @Override
    public void onCancel(String name) {
    }
}
