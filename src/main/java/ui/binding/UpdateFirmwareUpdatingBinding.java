package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import at.grabner.circleprogress.CircleProgressView;

/**
 * The views of the firmware updating page (fragment_update_firmware_updating): the progress ring
 * and the status line under it.
 */
public final class UpdateFirmwareUpdatingBinding implements ViewBinding {
    public final LinearLayout root;
    public final CircleProgressView progressView;
    public final TextView statusText;

    public UpdateFirmwareUpdatingBinding(LinearLayout root, CircleProgressView progressView, TextView statusText) {
        this.root = root;
        this.progressView = progressView;
        this.statusText = statusText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
