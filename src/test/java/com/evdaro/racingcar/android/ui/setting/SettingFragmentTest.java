/*
 * Robolectric checks of SettingFragment in the whole started app. Each test launches a fresh app
 * through AppStart, may pair the simulated car, then reaches the page through the top menu's
 * setting item. The test drives the page's list rows, bottom list and dialogs. Results are read
 * from the car's stored groups and fields, from RccarPreferences, from AppState and from the view
 * model's setting list. Rows are found by their title string rather than by a fixed index, so row,
 * value and tap only work after open has set page.
 */
package com.evdaro.racingcar.android.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testutil.CarLink.await;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ble.BleManager;
import app.download.AppState;
import app.download.RccarPreferences;
import app.racing.settings.SettingItem;
import app.ui.dispatch.BleNameCallback;

import car.SimulatedCar;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.running.RunningFragment;
import com.evdaro.rccar.android.R;

import testutil.AppStart;
import testutil.CarLink;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings page as a user reaches it: from the top menu, with the simulated car paired.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * One app per test: setUp launches it and tearDown stops it, and car is the simulated car that
     * this app pairs with.
     */
    private AppStart start;
    private SimulatedCar car;
    private SettingFragment page;

    @Before
    public void setUp() {
        start = AppStart.launch();
        car = start.car;
    }

    @After
    public void tearDown() {
        start.stop();
    }

    /**
     * With paired false the page opens on whatever link exists; thePowerFocRowFollowsTheMotorType
     * calls it this way to come back after an earlier paired open.
     */
    private void open(boolean paired) {
        if (paired) {
            start.pair();
        }
        start.open(R.id.menu_top_setting);
        // Read again on each open, since moving through the menu can leave a different fragment
        // instance.
        page = start.page(SettingFragment.class);
    }

    private ListView list() {
        return page.binding.listViewSetting;
    }

    /**
     * Walks the view model's items in order and returns the index of the one whose itemName equals
     * the title text; that index is both the list position and the id for performItemClick. If
     * nothing matches it throws AssertionError naming the title, and it needs settingList to
     * already hold a value.
     */
    private int row(int title) {
        String name = page.getString(title);
        int i = 0;
        for (SettingItem item : page.viewModel.settingList.getValue().settings) {
            if (name.equals(item.itemName)) {
                return i;
            }
            i++;
        }
        throw new AssertionError("no row " + name);
    }

    private String value(int title) {
        // Reads the value the view model holds for the row, not the text drawn in the list.
        return page.viewModel.settingList.getValue().settings.get(row(title)).itemValue;
    }

    private void tap(int title) {
        // No row view is passed, so the page's click handling gets null for the view; pass(100)
        // then lets the dialog or sends it posts run.
        list().performItemClick(null, row(title), row(title));
        CarLink.pass(100);
    }

    @Test
    public void openingTellsTheCarAndShowsItsSettings() {
        open(true);
        // SCREEN_SETTING is 165, the id the later heartbeat wait looks for.
        await("screen 165", () -> car.screenId == SimulatedCar.SCREEN_SETTING);
        // the car answers with SETTING_V2_DATA: car type 1 is the crawler
        await("car type shown", () -> "CRAWLER".equals(value(R.string.setting_car_type)));
        assertEquals("SENSORED", value(R.string.setting_motor));
        assertNotNull(list().getAdapter());
        assertEquals(page.viewModel.settingList.getValue().settings.size(), list().getAdapter().getCount());
        // the car's next heartbeat reports screen 165: the page stays, no second copy is pushed
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("heartbeat on 165", () -> Integer.valueOf(165).equals(AppState.rcCar.screenId.getValue()));
        CarLink.pass(200);
        // The same instance proves the heartbeat on 165 did not push a second settings page.
        assertSame(page, start.page(SettingFragment.class));
    }

    @Test
    public void userButtonPickedInTheBottomListIsWrittenToTheCar() {
        open(true);
        await("settings", () -> "CRAWLER".equals(value(R.string.setting_car_type)));
        tap(R.string.setting_user_button);
        assertNotNull(page.bottomDialog);
        // Position 3 of the user button list; the car's "55:4" group then reads {1, 1, 3, 1}, with
        // the choice in byte 2.
        page.bottomDialog.listView.performItemClick(null, 3, 3);
        await("SETTING_V2_SET", () -> car.groups.get("55:4")[2] == 3);
        assertArrayEquals(new byte[]{1, 1, 3, 1}, car.groups.get("55:4"));
        assertEquals(page.viewModel.userButtons[3], value(R.string.setting_user_button));
    }

    @Test
    public void carTypeChosenInTheOptionsDialogIsWrittenToTheCar() {
        open(true);
        await("settings", () -> "CRAWLER".equals(value(R.string.setting_car_type)));
        tap(R.string.setting_car_type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButtonValue1)).setChecked(true);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("car type 0", () -> car.carType == 0);
        assertEquals(Integer.valueOf(0), AppState.rcCar.carType.getValue());
        assertEquals("RACING_DRIFT", value(R.string.setting_car_type));
    }

    @Test
    public void temperatureUnitIsKeptInThePreferencesAndNotSent() {
        open(true);
        await("settings", () -> "CRAWLER".equals(value(R.string.setting_car_type)));
        // Snapshot taken before the change, so the final compare would catch any write to the car.
        byte[] settings = car.groups.get("55:4").clone();
        tap(R.string.setting_temperature_unit);
        page.bottomDialog.listView.performItemClick(null, 1, 1);
        CarLink.pass(200);
        // The default passed is true, so the check only passes if false was really stored for
        // choice 1.
        assertFalse(RccarPreferences.instance.getBoolean("TEMPERATURE_CELSIUS", true));
        assertEquals(page.viewModel.temperatureUnits[1], value(R.string.setting_temperature_unit));
        assertArrayEquals(settings, car.groups.get("55:4"));
    }

    @Test
    public void factoryResetWaitsForTheCarAndTheDisconnectClosesTheWait() {
        open(true);
        // checked before the looper runs again: the simulated car restarts at once
        list().performItemClick(null, row(R.string.setting_reset_factory), row(R.string.setting_reset_factory));
        assertNotNull(page.loadingDialog);
        assertTrue(page.loadingDialog.isShowing());
        // the car answers, restarts and drops the link; the page's wait closes
        await("wait closed", () -> page.loadingDialog == null);
    }

    // The car restarts under its new name, and the app's scan finds it so: device info shows it,
    // with no alert, as the page's wait ended while the car was away.
    @Test
    public void newBleNameReachesTheCarAndTheScanFindsIt() {
        open(true);
        tap(R.string.setting_change_ble_name);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textInput)).setText("LZ10Fast");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("name set", () -> "LZ10Fast".equals(car.name));
        assertTrue(page.dialogShown);
        // Waits out the page's restart wait so that the car, back under its new name, is found by
        // the scan.
        CarLink.pass(BleNameCallback.RESTART_WAIT_MS);
        await("device info of LZ10Fast", () -> start.shown("deviceInfoName")
                && "LZ10Fast".equals(((TextView) start.phone.find("deviceInfoName")).getText().toString()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // The running page's Power FOC row follows the motor type: FOC from the car shows it, SIX_STEP
    // from the dialog hides it.
    @Test
    public void thePowerFocRowFollowsTheMotorType() {
        open(true);
        // The car reports FOC at first, so the running page is expected to show its Power FOC row.
        await("FOC", () -> "FOC".equals(value(R.string.setting_motor_type)));
        start.open(R.id.menu_left_running);
        await("Power FOC shown", () -> start.shown("containerPowerFOC"));
        open(false);
        tap(R.string.setting_motor_type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButtonValue1)).setChecked(true);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first radio button is SIX_STEP, sent as 0 in byte 0 of the "55:4" group.
        await("SIX_STEP sent", () -> car.groups.get("55:4")[0] == 0);
        start.open(R.id.menu_left_running);
        await("Power FOC hidden", () -> start.page(RunningFragment.class) != null
                && !start.shown("containerPowerFOC"));
    }

    @Test
    public void aNameTheCarDoesNotTakeEndsInAnAlert() {
        open(true);
        // The car takes the name but does not restart, so the link never drops and the page's wait
        // has to run out on its own.
        car.restartOnNewName = false;
        tap(R.string.setting_change_ble_name);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textInput)).setText("Racer");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("name set", () -> "Racer".equals(car.name));
        // the looper clock lags the real one under load: run the page's wait out on it
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BleNameCallback.RESTART_WAIT_MS));
        // Once the wait ends, the loading dialog is gone, dialogShown is back to false and the
        // error alert is the latest one.
        assertNull(page.loadingDialog);
        assertFalse(page.dialogShown);
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.setting_change_ble_name_error), Shadows.shadowOf(alert).getMessage().toString());
    }

    @Test
    public void tappingPasswordWhileDisconnectedCountsDownToForgettingTheCar() {
        // A saved car and its password, both of which the tap count below should clear.
        RccarPreferences.instance.putString("CONNECTED_UUID", "uuid-1");
        RccarPreferences.instance.savePassword("uuid-1", "1234");
        open(false);
        // the scan still runs: the page stays and opens no firmware update
        assertTrue(AppState.isScanning);
        assertTrue(start.phone.top() instanceof MainActivity);
        assertTrue(BleManager.instance == null || !BleManager.instance.isConnected());
        // Taps 1 to 10 only give the connect-first toast; tap 11 starts the countdown of 4 more,
        // and tap 15 clears CONNECTED_UUID and the password saved under "uuid-1" and resets
        // selectedPosition to 0.
        for (int i = 1; i <= 10; i++) {
            tap(R.string.setting_change_password);
        }
        assertEquals("Please connect to your device first.", ShadowToast.getTextOfLatestToast());
        tap(R.string.setting_change_password);
        assertEquals("4 times more to refresh state", ShadowToast.getTextOfLatestToast());
        for (int i = 12; i <= 15; i++) {
            tap(R.string.setting_change_password);
        }
        assertEquals("App refresh state", ShadowToast.getTextOfLatestToast());
        assertNull(RccarPreferences.instance.getString("CONNECTED_UUID"));
        assertNull(RccarPreferences.instance.getString("uuid-1"));
        assertEquals(0, page.selectedPosition);
    }
}
