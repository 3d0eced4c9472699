/*
 * Shows a 4-character password prompt in one of two modes and reports the result through
 * PasswordListener. With firstTime set, it asks for a new password plus a confirmation; otherwise
 * it asks again after a wrong password and offers the forgot button. Two text watchers keep OK
 * enabled only for an acceptable entry. The forgot button dismisses the dialog and calls
 * onAcknowledge through ButtonClickListener, and every later dismissal also reaches onDismiss.
 */
package ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdaro.rccar.android.R;

public class PasswordDialog extends AlertDialog.Builder {

    public final EditText firstInput;
    public final EditText confirmInput;

    /**
     * firstTime is unboxed for the checks, so passing null throws NullPointerException.
     */
    public PasswordDialog(Boolean firstTime, Activity activity, final PasswordListener listener) {
        super(new ContextThemeWrapper(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_change_pass, null);

        setView(view);
        final TextView title = view.findViewById(R.id.popupTitle);
        Button forgotButton = view.findViewById(R.id.forgotPasswordButton);
        // Hidden here and made visible again below only in the wrong-password branch.
        forgotButton.setVisibility(View.GONE);

        firstInput = view.findViewById(R.id.textInput);
        confirmInput = view.findViewById(R.id.confirmTextInput);

        if (firstTime) {
            title.setText(R.string.pass_set_first_pass);

            firstInput.setHint(R.string.pass_set_first_pass_placeholder);

            confirmInput.setVisibility(View.VISIBLE);
            forgotButton.setVisibility(View.GONE);
        }
        else {
            title.setText(R.string.pass_wrong_pass);

            firstInput.setHint(R.string.pass_wrong_pass_placeholder);

            confirmInput.setVisibility(View.GONE);
            forgotButton.setVisibility(View.VISIBLE);
        }

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Only the first field is reported; the confirm field serves just to gate OK.
                    listener.onSubmit(String.valueOf(firstInput.getText()));
                }
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel(String.valueOf(firstInput.getText()));
                }
            }
        };

        setPositiveButton(getContext().getResources().getString(R.string.pass_ok), positiveListener);
        setNegativeButton(getContext().getResources().getString(R.string.pass_cancel), negativeListener);

        final AlertDialog dialog = create();

        firstInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Rejects anything but exactly 4 characters, the value 0000, and, in first-time
                // mode, a mismatch with the confirm field. For example, first 1234 with confirm
                // 1234 enables OK, while first 1234 with confirm 123 keeps it disabled.
                if (firstInput.getText().length() != 4
                        || firstInput.getText().toString().equals("0000")
                        || (firstTime && !firstInput.getText().toString().equals(confirmInput.getText().toString()))) {

                    okButton.setEnabled(false);
                }
                else {
                    okButton.setEnabled(true);
                }
            }
        });

        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Mirror check for the confirm field; outside first-time mode it always disables
                // OK, which has no visible effect there because the field is hidden. Whichever
                // field was edited last sets the button state.
                if (confirmInput.getText().length() != 4
                        || confirmInput.getText().toString().equals("0000")
                        || !firstTime || !confirmInput.getText().toString().equals(firstInput.getText().toString())) {

                    okButton.setEnabled(false);
                }
                else {
                    okButton.setEnabled(true);
                }
            }
        });

        // Tapping forgot dismisses the dialog and then calls onAcknowledge; see
        // ButtonClickListener kind 0.
        forgotButton.setOnClickListener(new ButtonClickListener(dialog, listener));

        dialog.show();

        Window window = dialog.getWindow();

        // Covers every later dismissal, whether from OK, Cancel or the forgot button, so onDismiss
        // fires in addition to that button's own callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // OK starts disabled and only the watchers enable it; this must come after show(), when
        // the buttons exist.
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setEnabled(false);
    }

    public interface PasswordListener {
        void onSubmit(String password);
        void onCancel(String password);
        void onAcknowledge();
        void onDismiss();
    }
}
