package app.firmware;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import at.grabner.circleprogress.CircleProgressView;

import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareActivity;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareUpdatingFragment;
import com.evdaro.rccar.android.R;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.UpdateFirmwareUpdatingBinding;

public final class UpdatingUiTask implements Runnable {
    public final int kind;
    public final UpdateFirmwareUpdatingFragment fragment;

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
                        .setMessage(fragment.getString(R.string.update_firmware_failed)).setPositiveButton((CharSequence)"OK", (new UpdatingDialogClickListener(fragment, 0))).show();
                return;
            case 1:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                UpdateFirmwareUpdatingBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }

                TextView statusView = (TextView)binding.statusText;
                statusView.setText((CharSequence) fragment.getString(R.string.update_firmware_failed));
                fragment.onUpdateFailed();
                return;
            case 2:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                UpdateFirmwareUpdatingBinding eb = fragment.binding;
                if (eb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                TextView txt = (TextView) eb.statusText;
                txt.setText((CharSequence) fragment.getString(R.string.update_firmware_success));
                FragmentActivity uact = fragment.requireActivity();
                UpdateFirmwareActivity act = uact instanceof UpdateFirmwareActivity ? (UpdateFirmwareActivity)uact : null;
                if (act != null) {
                    act.runOnUiThread((Runnable)(new UpdatingUiTask(fragment,3)));
                }
                return;
            case 3:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                new AlertDialog.Builder(fragment.requireContext()).setMessage(fragment.getString(R.string.update_firmware_success)).setPositiveButton((CharSequence)"OK", (new UpdatingDialogClickListener(fragment,1))).show();
                return;
            case 4:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                eb = fragment.binding;
                if (eb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }


                ((CircleProgressView)eb.progressView).setValue(100.0F);
                eb = fragment.binding;
                if (eb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                txt = (TextView) eb.statusText;
                txt.setText((CharSequence) fragment.getString(R.string.update_firmware_done));
                return;
            case 5:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                eb = fragment.binding;
                if (eb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                txt = (TextView) eb.statusText;
                txt.setText((CharSequence) fragment.getString(R.string.update_firmware_failed));
                fragment.onUpdateFailed();
                return;
            default:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                eb = fragment.binding;
                if (eb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
                ((CircleProgressView)eb.progressView).setValue(0.0F);
                eb = fragment.binding;
                if (eb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

                txt = (TextView) eb.statusText;
                txt.setText((CharSequence) fragment.getString(R.string.update_firmware_downloading));
                return;
        }

    }

}
