/*
 * Reuses the password-change layout as a single-field text prompt with the name-setting title and
 * hint, and returns the typed text through PasswordChangeListener. The confirm field and forgot
 * button are hidden, entry is capped at 8 characters, and OK starts disabled until the text is
 * edited.
 */
package ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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

public class PasswordChangeDialog extends AlertDialog.Builder {

    public TextView title;
    public EditText input;

    public PasswordChangeDialog(Activity activity, final PasswordChangeListener listener) {
        super(new ContextThemeWrapper(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_change_pass, null);

        setView(view);

        title = view.findViewById(R.id.popupTitle);
        input = view.findViewById(R.id.textInput);
        EditText confirmInput = view.findViewById(R.id.confirmTextInput);
        Button forgotButton = view.findViewById(R.id.forgotPasswordButton);

        confirmInput.setVisibility(View.GONE);
        forgotButton.setVisibility(View.GONE);

        title.setText(R.string.name_set_name);

        input.setHint(R.string.name_set_name_placeholder);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // LengthFilter stops input beyond 8 characters, so typed text stays within the limit that
        // the watcher below also checks.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // String.valueOf turns the Editable into a String, and the text is sent even
                    // when empty.
                    listener.onSubmit(String.valueOf(input.getText()));
                }
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Cancel also passes whatever text was typed.
                    listener.onCancel(String.valueOf(input.getText()));
                }
            }
        };

        setPositiveButton(getContext().getResources().getString(R.string.pass_ok), positiveListener);
        setNegativeButton(getContext().getResources().getString(R.string.pass_cancel), negativeListener);

        final AlertDialog dialog = create();

        // Runs on every edit: any change leaving 8 or fewer characters enables OK, so typing a
        // letter and deleting it leaves an empty field with OK enabled.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // getButton is queried at edit time, when the dialog has already been shown and
                // its buttons exist.
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (input.getText().length() > 8) {
                    okButton.setEnabled(false);
                }
                else {
                    okButton.setEnabled(true);
                }
            }
        });

        dialog.show();

        Window window = dialog.getWindow();

        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Buttons exist only once show() has run, so disabling OK must come after it; without
        // this, an untouched field could be submitted.
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setEnabled(false);
    }

    public interface PasswordChangeListener {
        void onSubmit(String password);
        void onCancel(String password);
    }
}
