/*
 * Checks that the options dialog, shown over a themed activity under Robolectric, reports the
 * choice the user makes: the test checks the second radio button, presses OK, runs the main looper
 * and compares what the listener recorded.
 */
package widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evdaro.rccar.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ui.dialog.OptionsDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the not yet created activity because setup runs its creation, and
        // the AppCompat dialog takes its look from that theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog hands a button click to its listener through a message on the main looper, so
        // idling it lets the listener report before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionsDialogReportsTheChosenIndex() {
        new OptionsDialog("MOTOR_TYPE", "CONFIGURATION", "Choose", new String[] {"A", "B"}, 0, activity,
                new OptionsDialog.OptionsListener() {
                    @Override
                    public void onSubmit(String key, int selected) { reports.add("submit " + key + " " + selected); }

                    @Override
                    public void onCancel(String key, int selected) { reports.add("cancel " + key + " " + selected); }
                });
        // The constructor shows the dialog itself and hands back no reference to it, so the test
        // takes the latest dialog Robolectric saw.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButtonValue2)).setChecked(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Checking radioButtonValue2 from a start selection of 0 gives the zero-based index 1,
        // reported with the key passed first to the constructor.
        assertEquals("[submit MOTOR_TYPE 1]", reports.toString());
    }
}
