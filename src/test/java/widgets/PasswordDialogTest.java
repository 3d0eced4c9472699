/*
 * Checks when the PIN dialog enables its OK button. A first-time dialog wants four digits, not all
 * zeros, typed the same in both fields. A re-entry dialog needs one field and shows the forgot
 * button.
 */
package widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evdaro.rccar.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ui.dialog.PasswordDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    private PasswordDialog open(boolean firstTime) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return new PasswordDialog(firstTime, controller.setup().get(), null);
    }

    private boolean okAfter(PasswordDialog dialog, String first, String confirm) {
        dialog.firstInput.setText(first);
        dialog.confirmInput.setText(confirm);
        // Setting the first field again makes the last edit come after both texts are final,
        // whichever field's change the button state is worked out on.
        dialog.firstInput.setText(first);
        Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        return ok.isEnabled();
    }

    @Test
    public void newPinNeedsFourDigitsNotZerosAndTheSameTwice() {
        PasswordDialog dialog = open(true);
        // Both fields are still empty, so OK starts disabled.
        assertFalse(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertTrue(okAfter(dialog, "1234", "1234"));
        assertFalse(okAfter(dialog, "123", "123"));
        // Four digits alone are not enough: a PIN of all zeros is refused.
        assertFalse(okAfter(dialog, "0000", "0000"));
        assertFalse(okAfter(dialog, "1234", "1235"));
    }

    @Test
    public void reEntryAsksOnceAndOffersForgot() {
        PasswordDialog dialog = open(false);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, shown.findViewById(R.id.forgotPasswordButton).getVisibility());
        // A re-entry dialog enables OK on four digits in the first field alone, with no
        // confirmation.
        dialog.firstInput.setText("4321");
        assertTrue(shown.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }
}
