/*
 * Dialog button listener with two shared instances that differ by kind. Kind 0 reads
 * ScanErrorMessages.errorMessages, which makes that class build its static map if it has not been
 * built yet. Any other kind only checks that the dialog argument is non-null and then returns.
 */
package app.update;

import android.content.DialogInterface;

import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;

import java.util.Map;

public final class FirmwareDialogListener implements DialogInterface.OnClickListener {

    public static final FirmwareDialogListener dismissListener = new FirmwareDialogListener(0);
    public static final FirmwareDialogListener confirmListener = new FirmwareDialogListener(1);

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0:
                Map<Integer, Integer> errorMessages = ScanErrorMessages.errorMessages;
                return;
            default:
                final int DEFAULT_POSITION = UpdateFirmwareInfoFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$noName_0");
                return;
        }
    }

    public final int kind;

    public FirmwareDialogListener(final int kind) {
        this.kind = kind;
    }
}
