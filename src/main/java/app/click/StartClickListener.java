/*
 * Starts a connection attempt through the single shared INSTANCE by flagging AppState, sending a
 * misc command and scheduling a follow-up action.
 */
package app.click;

import android.view.View;

import app.download.AppState;
import app.download.AppUtils;
import app.ble.LinkAction;
import app.ble.CommandSender;
import app.protocol.MiscCommandMessage;

public final class StartClickListener implements View.OnClickListener {
    public static final StartClickListener INSTANCE = new StartClickListener();

    @Override
    public final void onClick(View view) {
        // Set the connecting flag, send misc command 2, then run the follow-up task after 200 ms
        AppState.isConnecting = true;

        MiscCommandMessage msg = new MiscCommandMessage(2);
        // CommandSender is created on first use so sendCommand never runs on null.
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender.instance.sendCommand(msg);

        AppUtils.runDelayed(200, LinkAction.PUBLISH_EVENT);
    }
}
