/*
 * Runnable UI steps for the firmware updating page, chosen by kind. Kind 0 shows a failure dialog.
 * Kinds 1 and 5 set the status to failed and call onUpdateFailed. Kind 2 sets the success status
 * and, when the host is UpdateFirmwareActivity, runs kind 3 on the UI thread. Kind 3 shows the
 * success dialog. Kind 4 fills the progress to 100 and shows "done". Any other kind resets
 * progress to 0 and shows "downloading". Both dialogs hand their OK button to
 * UpdatingDialogClickListener, which leaves for the BLE scan.
 */
package app.firmware;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareActivity;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareUpdatingFragment;
import com.evdaro.rccar.android.R;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.UpdateFirmwareUpdatingBinding;

public final class UpdatingUiTask implements Runnable {
    public final int kind;
    public final UpdateFirmwareUpdatingFragment fragment;

    /**
     * Every branch stores the same fragment, so kind matters only in run.
     */
    public UpdatingUiTask(UpdateFirmwareUpdatingFragment fragment, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
               this.fragment = fragment;
                return;
            case 2:
                this.fragment = fragment;
                return;
            case 3:
               this.fragment = fragment;
                return;
            case 4:
                this.fragment = fragment;
                return;
            case 5:
                this.fragment = fragment;
                return;
            case 6:
                this.fragment = fragment;
                return;
            default:
                this.fragment = fragment;
        }
    }

    @Override
    public final void run() {
        UpdateFirmwareUpdatingFragment fragment;
        int kind = this.kind;
        switch (kind) {
            case 0:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                new AlertDialog.Builder(fragment.requireContext())
                        .setMessage(fragment.getString(R.string.update_firmware_failed)).setPositiveButton("OK", (new UpdatingDialogClickListener(fragment, 0))).show();
                return;
            case 1:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                UpdateFirmwareUpdatingBinding binding = fragment.binding;
                // A missing binding throws Kotlin's UninitializedPropertyAccessException naming
                // "binding", so a task that runs after the view is gone fails here.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }

                TextView statusView = binding.statusText;
                statusView.setText(fragment.getString(R.string.update_firmware_failed));
                // The failed status text is set before onUpdateFailed runs.
                fragment.onUpdateFailed();
                return;
            case 2:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                UpdateFirmwareUpdatingBinding pageBinding = fragment.binding;
                if (pageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                TextView status = pageBinding.statusText;
                status.setText(fragment.getString(R.string.update_firmware_success));
                FragmentActivity activity = fragment.requireActivity();
                // Only an UpdateFirmwareActivity host leads on to the success dialog. Any other
                // activity gets only the status text.
                UpdateFirmwareActivity updateActivity = activity instanceof UpdateFirmwareActivity ? (UpdateFirmwareActivity)activity : null;
                if (updateActivity != null) {
                    // Kind 3 builds the success dialog from this same fragment.
                    updateActivity.runOnUiThread(new UpdatingUiTask(fragment,3));
                }
                return;
            case 3:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                new AlertDialog.Builder(fragment.requireContext()).setMessage(fragment.getString(R.string.update_firmware_success)).setPositiveButton("OK", (new UpdatingDialogClickListener(fragment,1))).show();
                return;
            case 4:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                pageBinding = fragment.binding;
                if (pageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }


                // Sets the progress to 100.0, the opposite end from the 0.0 that the default case
                // resets it to.
                pageBinding.progressView.setValue(100.0F);
                // The binding is read and checked again before each use, as in every case here.
                pageBinding = fragment.binding;
                if (pageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                status = pageBinding.statusText;
                status.setText(fragment.getString(R.string.update_firmware_done));
                return;
            case 5:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                pageBinding = fragment.binding;
                if (pageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                status = pageBinding.statusText;
                status.setText(fragment.getString(R.string.update_firmware_failed));
                fragment.onUpdateFailed();
                return;
            default:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                pageBinding = fragment.binding;
                if (pageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                // This is reached by any kind outside 0 to 5. For example, kind 6, which the
                // constructor accepts, resets the progress to 0.0 here.
                pageBinding.progressView.setValue(0.0F);
                pageBinding = fragment.binding;
                if (pageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

                status = pageBinding.statusText;
                status.setText(fragment.getString(R.string.update_firmware_downloading));
                return;
        }

    }

}
