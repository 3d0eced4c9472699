/*
 * Supplies two shared click listeners for dialog buttons. The platform dismisses the dialog on a
 * button press, and onClick returns at once for either kind.
 */
package app.ui.dispatch;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * Used for the OK button of the settings error dialog.
     */
    public static final DismissListener settingDismiss = new DismissListener(0);
    public static final DismissListener updateDismiss = new DismissListener(1);

    public final int kind;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes itself; no further action is taken here.
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    public DismissListener(int kind) {
        super();
        this.kind = kind;
    }
}
