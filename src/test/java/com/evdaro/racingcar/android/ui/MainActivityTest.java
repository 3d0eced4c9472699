package com.evdaro.racingcar.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.board.BoardKind;
import app.board.Motor;
import app.download.AppState;
import app.download.RccarPreferences;

import car.SimulatedCar;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.racingcar.android.ui.deviceinfo.DeviceInfoFragment;
import com.evdaro.racingcar.android.ui.led.LEDFragment;
import com.evdaro.racingcar.android.ui.running.RunningFragment;
import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;
import com.evdaro.racingcar.android.ui.setting.SettingFragment;
import com.evdaro.racingcar.android.ui.smartcontrol.SmartControlActivity;
import com.evdaro.racingcar.android.ui.steering.SteeringFragment;
import com.evdaro.rccar.android.R;
import com.google.android.material.navigation.NavigationView;
import com.skydoves.powerspinner.PowerSpinnerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import led.CircleSeekBar;
import testutil.AppStart;

/**
 * The shell: the launch, the scan permission, pairing, the car's screen ids, the drawer, the
 * status banner, disconnect and back, from the launcher activity with the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppStart app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    private boolean drawerShows(int id) {
        Menu menu = ((NavigationView) app.main.findViewById(R.id.left_nav_view)).getMenu();
        return menu.findItem(id).isVisible();
    }

    // Without the scan permission the start asks for it (101); allowing it starts the scan.
    @Test
    public void theLaunchOpensTheScanPageAndAllowingThePermissionStartsTheScan() {
        app = AppStart.launch(false);
        assertNotNull(app.page(ScanBLEFragment.class));
        assertEquals(101, app.phone.pendingRequest().requestCode);
        app.phone.answerPermissions(true);
        await("the car in slot 1", () -> app.shown("foundDevice1"));
    }

    // On API 31 and later a denial shows nothing, and no scan starts.
    @Test
    public void aDeniedPermissionShowsNoAlertAndNoCar() {
        app = AppStart.launch(false);
        app.phone.answerPermissions(false);
        app.phone.settle(1500);
        assertEquals(1, app.phone.windows().size());
        assertFalse(app.shown("foundDevice1"));
    }

    @Test
    public void aNewCarTakesThePinTypedTwiceAndTheDeviceInfoItemShows() {
        app = AppStart.launch().pair();
        assertEquals("1234", app.car.pin);
        assertTrue(app.main.mBatteryMenu.isVisible());
        assertFalse(app.main.mBluetoothMenu.isVisible());
    }

    // A saved PIN the car refuses brings the re-entry dialog with its "forgot" button; the right
    // PIN connects.
    @Test
    public void aWrongSavedPinIsAskedForAgain() {
        app = AppStart.launch(false);
        app.car.pin = "4321";
        RccarPreferences.instance.putString("CONNECTED_UUID", SimulatedCar.MAC);
        RccarPreferences.instance.putString(SimulatedCar.MAC, "1111");
        app.phone.answerPermissions(true);
        await("the re-entry dialog", () -> app.shown("forgotPasswordButton"));
        app.phone.type("textInput", "4321");
        app.phone.tap(app.main.getString(R.string.pass_ok));
        await("paired", () -> !AppState.rcCar.name.isEmpty());
    }

    /** Moves the car to a screen and lets its next heartbeat (every 10 s) tell the app. */
    private void carGoesTo(int screen) {
        app.car.screenId = screen;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    // The screen the car reports in its heartbeat opens that page; 0 is the scan page, which is
    // device info while connected; 167 starts the smart control screen; -1 is ignored.
    @Test
    public void theCarsScreenOpensItsPage() {
        app = AppStart.launch().pair();
        carGoesTo(SimulatedCar.SCREEN_RUNNING);
        await("running page", () -> {
            app.phone.settle(0);
            return app.page(RunningFragment.class) != null;
        });
        // the page tells the car it is open; let that arrive before the car moves on
        app.phone.settle(1000);
        AppState.rcCar.screenId.setValue(-1);
        app.phone.settle(300);
        assertNotNull(app.page(RunningFragment.class));
        carGoesTo(SimulatedCar.SCREEN_SETTING);
        await("settings page", () -> {
            app.phone.settle(0);
            return app.page(SettingFragment.class) != null;
        });
        app.phone.settle(1000);
        carGoesTo(0);
        await("device info", () -> {
            app.phone.settle(0);
            return app.page(DeviceInfoFragment.class) != null;
        });
        carGoesTo(SimulatedCar.SCREEN_SMART);
        await("smart control", () -> {
            app.phone.settle(0);
            return app.phone.top() instanceof SmartControlActivity;
        });
    }

    // The drawer follows the board: a 1/10 board has every page but Advance; a TX hand unit none.
    @Test
    public void theDrawerFollowsTheBoardKind() {
        app = AppStart.launch().pair();
        assertTrue(drawerShows(R.id.menu_left_steering));
        assertTrue(drawerShows(R.id.menu_left_led));
        assertFalse(drawerShows(R.id.menu_left_advance));
        AppState.rcCar.escType.setValue(BoardKind.TX_HAND_LORA);
        assertFalse(drawerShows(R.id.menu_left_telemetry));
        assertFalse(drawerShows(R.id.menu_left_steering));
        assertFalse(drawerShows(R.id.menu_left_led));
    }

    // Advance needs a momentum ESC with host firmware 2.7, or a Lizard Pro with a sensored motor
    // and host firmware 1.9 (ordinals 1 and 8).
    @Test
    public void advanceNeedsTheBoardItsVersionsAndMotorAllow() {
        app = AppStart.launch();
        MainActivity main = app.main;
        assertTrue(main.isFirmwareCompatible(BoardKind.MOMENTUM_SENSORLESS_ESC, "1.0", "2.7", null));
        assertFalse(main.isFirmwareCompatible(BoardKind.MOMENTUM_SENSORLESS_ESC, "1.0", "2.6", null));
        assertTrue(main.isFirmwareCompatible(BoardKind.LIZARD_PRO, "1.0", "1.9", Motor.SENSORED));
        assertFalse(main.isFirmwareCompatible(BoardKind.LIZARD_PRO, "1.0", "1.9", Motor.SENSORLESS));
        assertFalse(main.isFirmwareCompatible(BoardKind.LIZARD_PRO, "1.0", "1.8", Motor.SENSORED));
        assertFalse(main.isFirmwareCompatible(BoardKind.LIZARD_1_10, "9.9", "9.9", null));
    }

    /** Opens a page from the drawer and waits until it alone shows, with the car's values. */
    private void openAlone(int item, Class<? extends Fragment> type, BooleanSupplier carValues) {
        app.open(item);
        await(type.getSimpleName() + " alone with the car's values", () -> {
            app.phone.settle(0);
            ViewGroup pages = app.main.findViewById(R.id.nav_main_fragment_container);
            return app.page(type) != null && pages.getChildCount() == 1 && carValues.getAsBoolean();
        });
    }

    // Each page that leaves and the page that comes take their transitions from one library.
    @Test
    public void drawerPagesFollowEachOtherWithTheCarsValues() {
        app = AppStart.launch().pair();
        BooleanSupplier running = () -> ((NumberPickerWithButtons) app.phone.find("editTextMaxForward")).getValue() == 90;
        openAlone(R.id.menu_left_running, RunningFragment.class, running);
        openAlone(R.id.menu_left_steering, SteeringFragment.class,
                () -> ((PowerSpinnerView) app.phone.find("spinnerViewGear")).getSelectedIndex() == 3);
        openAlone(R.id.menu_left_led, LEDFragment.class, () -> ((CircleSeekBar) app.phone.find("leftCircleSeekBar")).getProgress() == 80f
                && app.phone.find("openButton").isSelected());
        openAlone(R.id.menu_left_running, RunningFragment.class, running);
    }

    // Disconnecting resets the device record and leaves device info for the scan page.
    @Test
    public void aDisconnectResetsTheRecordAndOpensTheScanPage() {
        app = AppStart.launch().pair();
        app.open(R.id.menu_top_device_info);
        app.phone.tap("disconnectButton");
        await("the scan page", () -> {
            app.phone.settle(0);
            return app.page(ScanBLEFragment.class) != null;
        });
        assertEquals("", AppState.rcCar.name);
        assertEquals(BoardKind.MOMENTUM_SENSORLESS_ESC, AppState.rcCar.escType.getValue());
        assertTrue(app.main.mBluetoothMenu.isVisible());
    }

    // A status banner still open after 12 s is closed with a toast.
    @Test
    public void aBannerLeftOpenIsClosedAfterTwelveSeconds() {
        app = AppStart.launch();
        app.main.showLoadingDialog("Please wait", "Connecting");
        assertNotNull(app.main.loadingDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(app.main.loadingDialog);
        assertEquals("Something went wrong! Please click device to connect again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upOpensTheDrawerAndBackClosesTheApp() {
        app = AppStart.launch();
        // on a top-level page Up is taken by opening the drawer
        assertTrue(app.main.onSupportNavigateUp());
        app.phone.back();
        assertTrue(app.main.isFinishing());
    }
}
