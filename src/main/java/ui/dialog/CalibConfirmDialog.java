/*
 * Builds and immediately shows a non-cancelable yes/no confirmation with a caller-supplied title
 * and description, and reports the choice through ConfirmListener. The constructor does all the
 * work, so creating the object displays the dialog, and the public dialog field is the handle for
 * closing it later.
 */
package ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdaro.rccar.android.R;

public class CalibConfirmDialog extends AlertDialog.Builder {

    public final AlertDialog dialog;

    public CalibConfirmDialog(Activity activity, String titleString, String descriptionString, final ConfirmListener listener) {
        super(new ContextThemeWrapper(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_calib, null);

        setView(view);
        final TextView title = view.findViewById(R.id.popupTitle);
        final TextView description = view.findViewById(R.id.popupDescription);

        title.setText(titleString);
        description.setText(descriptionString);
        // The description is always drawn in the red colour resource, whatever the message.
        description.setTextColor(getContext().getResources().getColor(R.color.colorRedSelected));

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNo();
                }
            }
        };

        // The positive slot carries the NO label and reports onNo, while the negative slot below
        // carries YES and reports onYes; keep each label paired with its callback if either is
        // moved.
        setPositiveButton("NO", positiveListener);

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onYes();
                }
            }
        };

        setNegativeButton("YES", negativeListener);

        dialog = create();
        // With cancel and outside-touch disabled, back presses and taps outside cannot close the
        // dialog without going through a button callback.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public interface ConfirmListener {
        void onYes();
        void onNo();
    }
}
