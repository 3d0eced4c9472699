package mainactions;

import app.ble.CommandSender;
import app.download.RccarPreferences;

import com.evdaro.racingcar.android.ui.MainActivity;

import ui.dialog.PasswordDialog;

/**
 * The pairing PIN dialog's answer. isChangePass is true when the car asked for a new PIN
 * (CHANGE_PASS_REQUEST): the PIN then goes out with flag 1, which sets it on the car. After
 * WRONG_PASS it goes out with flag 0, as the PIN saved for the car, so it is saved first.
 */
public final class PasswordDialogCallback implements PasswordDialog.PasswordListener {
    public final boolean isChangePass;
    public final MainActivity activity;

    public PasswordDialogCallback(boolean isChangePass, MainActivity activity) {
        this.isChangePass = isChangePass;
        this.activity = activity;
    }

    @Override
    public void onSubmit(String password) {
        RccarPreferences preferences = RccarPreferences.instance;
        preferences.savePassword(preferences.getConnectedUuid(), password);
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender.instance.sendConnectMessage(isChangePass, password);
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
