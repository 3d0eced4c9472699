/*
 * Dialog click handler that, for any button, asks for the storage permissions in
 * AppUtils.requiredPermissions; request code 1004 comes back in the activity's permission result
 * callback.
 */
package app.download;

import android.app.Activity;
import android.content.DialogInterface;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionRequestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        androidx.core.app.ActivityCompat.requestPermissions(this.activity, AppUtils.requiredPermissions, 1004);
    }
}
