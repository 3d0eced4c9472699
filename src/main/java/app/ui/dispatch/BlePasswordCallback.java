package app.ui.dispatch;

import app.ble.CommandSender;

import com.evdaro.racingcar.android.ui.setting.SettingFragment;

import ui.dialog.PasswordDialog;

/**
 * The settings page's "Change password" dialog: the new 4-digit code goes to the car as
 * CHANGE_PASSWORD_SET. CommandSender.sendPin also forgets the saved code, so the next pairing asks
 * for the new one.
 */
public final class BlePasswordCallback implements PasswordDialog.PasswordListener {
    public final SettingFragment fragment;

    public BlePasswordCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String password) {
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender.instance.sendPin(password);
    }

    @Override
    public void onCancel(String password) {
    }

    @Override
    public void onAcknowledge() {
    }

    @Override
    public void onDismiss() {
    }
}
