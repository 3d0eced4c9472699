/*
 * Shows a two-choice radio dialog for one setting, identified by key, and reports the chosen index
 * through OptionsListener on OK or Cancel. The constructor fills the texts, pre-checks the radio
 * button matching the starting index, tracks later taps in the selected field, and shows the
 * dialog itself.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdaro.rccar.android.R;

public class OptionsDialog extends AlertDialog.Builder {

    /**
     * Index of the chosen option: the radio buttons give 0 or 1, but it can start at 2 when the
     * caller passes 2.
     */
    public int selected;

    public OptionsDialog(final String key, String optionTitle, String optionDescription, final String[] optionValues, final int selectedOption, Activity activity, final OptionsListener listener) {
        super(new ContextThemeWrapper(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_options, null);

        setView(view);

        // Out-of-range starts fall back to 0, so -1 or 5 become 0, while 2 is kept and leaves both
        // buttons unchecked until the user taps one.
        if (selectedOption <= 2 && selectedOption >= 0) {
            selected = selectedOption;
        }
        else {
            selected = 0;
        }

        final TextView title = view.findViewById(R.id.popupOptionsTitle);
        final TextView description = view.findViewById(R.id.popupOptionsDescription);
        final RadioGroup radioGroup = view.findViewById(R.id.radioGroupValues);
        final RadioButton radioButton1 = view.findViewById(R.id.radioButtonValue1);
        final RadioButton radioButton2 = view.findViewById(R.id.radioButtonValue2);

        title.setText(optionTitle);
        description.setText(optionDescription);
        // optionValues needs at least two entries, and only the first two are shown.
        radioButton1.setText(optionValues[0]);
        radioButton2.setText(optionValues[1]);
        if (selected == 0) {
            radioButton1.setChecked(true);
        }
        else if (selected == 1) {
            radioButton2.setChecked(true);
        }

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSubmit(key, selected);
                }
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Cancel also reports the current index, so the listener sees what was picked
                    // even when the user backs out.
                    listener.onCancel(key, selected);
                }
            }
        };

        setPositiveButton(getContext().getResources().getString(R.string.pass_ok), positiveListener);
        setNegativeButton(getContext().getResources().getString(R.string.pass_cancel), negativeListener);

        final Dialog dialog = create();

        // This is registered after the initial setChecked calls, so the pre-check at construction
        // does not fire it and selected keeps the clamped start value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = checkedId;
                if (id == R.id.radioButtonValue1) {
                    selected = 0;
                }
                else if (id == R.id.radioButtonValue2) {
                    selected = 1;
                }
            }
        });

        // show() is needed here because create() alone does not display the dialog.
        dialog.show();

        Window window = dialog.getWindow();

        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public interface OptionsListener {
        void onSubmit(String key, int selected);
        void onCancel(String key, int selected);
    }
}
