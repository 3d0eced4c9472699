/*
 * Shows one step of the throttle calibration flow as a blocking popup whose text and buttons
 * depend on a CalibPopupState. The constructor picks the description, the positive label and an
 * optional negative label from three switches over the state, then creates and shows the dialog.
 * Button clicks hand the current state back through CalibPopupListener, so the caller can decide
 * the next step from which popup answered.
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

public class CalibPopupDialog extends AlertDialog.Builder {

    public final AlertDialog dialog;
    /**
     * Mutable: the click handlers read this field when pressed, so reassigning it after
     * construction changes what the listener receives, though the texts already shown stay as
     * built.
     */
    public CalibPopupState state;

    public CalibPopupDialog(CalibPopupState state, Activity activity, final CalibPopupListener listener) {
        super(new ContextThemeWrapper(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background));
        this.state = state;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_calib, null);

        setView(view);
        final TextView title = view.findViewById(R.id.popupTitle);
        final TextView description = view.findViewById(R.id.popupDescription);

        title.setText("CALIB THROTTLE");

        String descriptionTemp = "";
        // The state must not be null, because switching on a null enum throws
        // NullPointerException; every current enum value has a case, so descriptionTemp would stay
        // empty only for a value added without one.
        switch (state) {
            case ZERO_SPEED_REQUEST_POPUP:
                descriptionTemp = "Set zero speed, then click OK.";
                break;
            case MAX_SPEED_REQUEST_POPUP:
                descriptionTemp = "Set max speed, then click OK.";
                break;
            case MAX_BRAKE_REQUEST_POPUP:
                descriptionTemp = "Set max brake, then click OK.";
                break;
            case SAVE_PROGRESS_REQUEST_POPUP:
                descriptionTemp = "Do you want to save?";
                break;
            case CALIB_FAILED:
                descriptionTemp = "Something wrong happened. Please try again later.";
                break;
            case CALIB_SUCCESS_SAVED_PROGRESS:
                descriptionTemp = "Calib throttle successfully. Progress Saved.";
                break;
            case CALIB_SUCCESS_NOT_SAVED_PROGRESS:
                descriptionTemp = "Calib throttle successfully. Progress Not Saved.";
                break;
            case START_CALIB_POPUP:
                descriptionTemp = "Do you want to start Calib?";
                break;
            case NOT_READY_TO_START_CALIB_POPUP:
                descriptionTemp = "This board can not start calib now. Please try again later.";
                break;
        }
        description.setText(descriptionTemp);

        String buttonText = "";
        // YES is used where the popup asks a question (start, save), and OK where it only
        // acknowledges or asks the user to act first.
        switch (state) {
            case ZERO_SPEED_REQUEST_POPUP:
            case MAX_SPEED_REQUEST_POPUP:
            case MAX_BRAKE_REQUEST_POPUP:
            case CALIB_FAILED:
            case CALIB_SUCCESS_SAVED_PROGRESS:
            case CALIB_SUCCESS_NOT_SAVED_PROGRESS:
            case NOT_READY_TO_START_CALIB_POPUP:
                buttonText = "OK";
                break;
            case START_CALIB_POPUP:
            case SAVE_PROGRESS_REQUEST_POPUP:
                buttonText = "YES";
                break;
        }

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(CalibPopupDialog.this.state);
                }
            }
        };

        setPositiveButton(buttonText, positiveListener);

        buttonText = "";
        // Five states get a second button: NO for the start and save questions, and CANCEL for the
        // zero speed, max speed and max brake steps. For the rest, buttonText stays empty and no
        // negative button is added, so for example CALIB_FAILED shows OK alone.
        switch (state) {
            case SAVE_PROGRESS_REQUEST_POPUP:
            case START_CALIB_POPUP:
                buttonText = "NO";
                break;
            case ZERO_SPEED_REQUEST_POPUP:
            case MAX_SPEED_REQUEST_POPUP:
            case MAX_BRAKE_REQUEST_POPUP:
                buttonText = "CANCEL";
                break;
        }

        if (!buttonText.isEmpty()) {
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onAlternate(CalibPopupDialog.this.state);
                    }
                }
            };
            setNegativeButton(buttonText, negativeListener);
        }

        dialog = create();
        // Back presses and outside taps are blocked, leaving the buttons, which report to the
        // listener, or dismiss() on the public dialog field as the ways to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public interface CalibPopupListener {
        void onConfirm(CalibPopupState state);
        void onAlternate(CalibPopupState state);
    }
}
