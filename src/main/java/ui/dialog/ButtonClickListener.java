/*
 * Routes one button click to one of two actions, chosen by which constructor built it: the dialog
 * constructor sets kind 0, the adapter constructor sets kind 1, and onClick casts target and
 * listener back to the matching types.
 */
package ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.polidea.rxandroidble2.scan.ScanResult;
import app.scan.DeviceListAdapter;

// Shared click handler: kind 0 closes a password dialog, kind 1 forwards a scan result to its adapter's callback.
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object listener;
    public final Object target;

    public ButtonClickListener(AlertDialog dialog, PasswordDialog.PasswordListener listener) {
        kind = 0;
        this.target=dialog;
        this.listener=listener;
    }

    public ButtonClickListener(final DeviceListAdapter adapter, final ScanResult item) {
        kind = 1;
        this.target = adapter;
        this.listener = item;
    }

    @Override
    public void onClick(View view) {
        switch(this.kind) {
            case 0: {
                AlertDialog dialog = (AlertDialog) this.target;
                PasswordDialog.PasswordListener listener = (PasswordDialog.PasswordListener) this.listener;
                dialog.dismiss();
                if (listener != null) {
                    listener.onAcknowledge();
                }
                return;
            }
            // Any kind other than 0 falls into this branch, and the casts assume the second
            // constructor's pairing, with the listener field holding the ScanResult.
            default: {
                DeviceListAdapter adapter = (DeviceListAdapter) this.target;
                ScanResult item = (ScanResult) this.listener;
                adapter.itemClickCallback.invoke(item);
            }
        }
    }
}
