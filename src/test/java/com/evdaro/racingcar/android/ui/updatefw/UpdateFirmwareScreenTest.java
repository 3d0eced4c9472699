/*
 * Runs the firmware update screen against a local firmware server and a paired simulated car, then
 * checks which state the info page reaches and what it shows. The tests cover an available update,
 * no update, a server error, no network, a missing car and a missing receiver key. They also pick
 * a firmware from the list and follow an update through to the success dialog. The firmware image,
 * the server URL and Wi-Fi are set before each test. Each test then registers versions on the
 * server and opens the activity. States are read from the info fragment, which is found inside the
 * screen's nav host.
 */
package com.evdaro.racingcar.android.ui.updatefw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.ble.BleManager;
import app.ble.CommandSender;
import app.bus.BusEvent;
import app.config.AppConfig;
import app.download.AppState;
import app.firmware.FirmwareListCallback;
import app.protocol.MiscCommandMessage;
import car.SimulatedCar;
import com.evdaro.rccar.android.R;
import server.FirmwareServer;
import testutil.AppStart;
import testutil.CarLink;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The firmware update screen (UpdateFirmwareActivity) against the firmware server stand-in and
 * the simulated car: which state the info page shows, picking a firmware, and the update itself.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFirmwareScreenTest {
    /**
     * The car's id and the receiver's key, under which the tests register firmware on the server.
     */
    private static final String CAR_ID = "A0A1A2A3A4A5A6A7A8A9AAABACADAEAF";
    private static final String RX_ID = "B0B1B2B3B4B5B6B7B8B9BABBBCBDBEBF";
    /**
     * The image is filled with i * 13, truncated to a byte, so the bytes vary and a reordered or
     * shortened transfer fails the array comparison.
     */
    private final byte[] image = new byte[1100];
    private FirmwareServer server;
    private CarLink link;
    private ActivityController<UpdateFirmwareActivity> screen;

    @Before
    public void setUp() {
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 13);
        }
        server = FirmwareServer.start();
        // The server URL is set after the constructor runs, so it replaces any value the
        // constructor set.
        new AppConfig(RuntimeEnvironment.getApplication());
        AppConfig.firmwareServer = server.url();
        // Wi-Fi is on by default; one test turns it off before opening the screen.
        wifi(true);
    }

    @After
    public void tearDown() {
        // screen is null if the test never opened the activity or has already destroyed it itself.
        if (screen != null) {
            // its pages leave the bus, which outlives the test
            screen.pause().stop().destroy();
        }
        // link is null in the bootloader test, which pairs through AppStart instead.
        if (link != null) {
            link.stop();
        }
        server.stop();
    }

    // the phone and the car, paired
    private void pair() {
        link = new CarLink().pair();
    }

    // the phone on a Wi-Fi network, or on a network with no way out
    private static void wifi(boolean on) {
        // With on false, the active network gets capabilities with no transport at all, so the
        // screen sees a network but no Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) {
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private UpdateFirmwareActivity open() {
        // setup() takes the activity through create, start and resume, so its pages exist when it
        // returns.
        screen = Robolectric.buildActivity(UpdateFirmwareActivity.class).setup();
        return screen.get();
    }

    /**
     * Searches only the nav host's current child fragments and returns null if none is of the
     * type, so callers wait until it is non-null.
     */
    private <T extends Fragment> T page(Class<T> type) {
        NavHostFragment host = (NavHostFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_update_firmware_container);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private UpdateFirmwareInfoFragment info() {
        return page(UpdateFirmwareInfoFragment.class);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a null message into the text "null", so the assertion fails instead
        // of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Returns the latest dialog of the whole test, so an earlier dialog would satisfy it; see the
     * reset before the second open.
     */
    private static AlertDialog awaitDialog() {
        CarLink.await("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Keeps calling CarLink.await, which throws AssertionError when its own window runs out. It
     * rethrows only once 30 seconds have passed, which gives a firmware transfer enough time.
     */
    private static void awaitLong(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                CarLink.await(what, condition);
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private void awaitState(FirmwareUpdateState state) {
        // info() is called again, not stored, because the page may not exist yet on the first
        // check.
        CarLink.await(state.name(), () -> info() != null && info().getUpdateState() == state);
    }

    @Test
    public void aNewerFirmwareIsOfferedAndInstalled() {
        pair();
        // The car reports 3.4 installed, so registering 3.5 as well makes an update available.
        server.add(CAR_ID, "3.4", "as installed", image);
        server.add(CAR_ID, "3.5", "faster start", image);
        UpdateFirmwareActivity activity = open();
        assertEquals(text(R.string.update_firmware_title), info().binding.mainTitle.getText().toString());
        awaitState(FirmwareUpdateState.UPDATE_AVAILABLE);
        ui.binding.UpdateFirmwareBinding b = info().binding;
        assertTrue(shown(b.connectedInfoContainer) && shown(b.updateButton) && shown(b.newFwVersionContainer));
        assertFalse(shown(b.checkingContainer) || shown(b.notConnectedContainer) || shown(b.bootModeText));
        assertEquals("3.4", b.currentFwText.getText().toString());
        // The hardware version comes from the car, not the server.
        assertEquals("1.2", b.currentHwText.getText().toString());
        // the newest firmware is chosen
        assertEquals("faster start", b.firmwareDescriptionText.getText().toString());

        b.updateButton.performClick();
        CarLink.await("updating page", () -> page(UpdateFirmwareUpdatingFragment.class) != null);
        // The transfer runs through the link in steps, so the success dialog can take longer than
        // a single await allows.
        awaitLong("success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.update_firmware_success), message(done));
        // The car received the image byte for byte.
        assertArrayEquals(image, link.car.firmwareImage);
        // OK finishes the screen, posts navigation back to the scan page and leaves the app marked
        // as reconnecting.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(link.wasPosted(BusEvent.NAVIGATE_TO_SCAN_BLE));
        assertTrue(AppState.isConnecting);
    }

    @Test
    public void onlyTheInstalledFirmwareOffersNoUpdate() {
        pair();
        server.add(CAR_ID, "3.4", "as installed", image);
        open();
        awaitState(FirmwareUpdateState.NO_UPDATES_AVAILABLE);
        ui.binding.UpdateFirmwareBinding b = info().binding;
        assertTrue(shown(b.currentVersionText) && shown(b.currentFirmwareInfo));
        assertFalse(shown(b.updateButton) || shown(b.newFwVersionContainer));
        // an answer with no firmware list offers none either
        new FirmwareListCallback(info()).onSuccess("{\"code\":\"00000\"}");
        assertTrue(AppState.rcCar.firmwareList.isEmpty());
        assertEquals(FirmwareUpdateState.NO_UPDATES_AVAILABLE, info().getUpdateState());
        assertEquals(0, b.firmwareSpinner.getSpinnerRecyclerView().getAdapter().getItemCount());
    }

    // An answer other than code 00000, or an HTTP error: a dialog whose OK closes the screen.
    @Test
    public void aServerErrorIsShownAndOkCloses() {
        pair();
        // Nothing is registered for the car, and the screen shows that answer as a server error;
        // OK finishes the activity.
        UpdateFirmwareActivity unknown = open();
        AlertDialog dialog = awaitDialog();
        assertEquals(text(R.string.update_firmware_request_server_error), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());

        // Without this reset, awaitDialog would return the first dialog at once.
        ShadowAlertDialog.reset();
        server.add(CAR_ID, "3.5", "faster start", image);
        // This time the server answers with HTTP 500. The dialog appears, but the activity is not
        // finishing, because OK is never pressed.
        server.failWith = 500;
        UpdateFirmwareActivity failing = open();
        assertEquals(text(R.string.update_firmware_request_server_error), message(awaitDialog()));
        assertFalse(failing.isFinishing());
    }

    @Test
    public void noNetworkOrNoCarIsSaid() {
        wifi(false);
        pair();
        open();
        awaitState(FirmwareUpdateState.NO_WIFI);
        assertEquals(text(R.string.update_firmware_noWifi), info().binding.notConnectedText.getText().toString());
        assertTrue(shown(info().binding.notConnectedContainer));

        wifi(true);
        // as the device page's disconnect does: no reconnecting
        AppState.isConnecting = true;
        CommandSender.instance.sendCommand(new MiscCommandMessage(2));
        CarLink.await("link down", () -> !BleManager.instance.isConnected());
        open();
        awaitState(FirmwareUpdateState.NOT_CONNECTED);
        assertEquals(text(R.string.update_firmware_notConnected), info().binding.notConnectedText.getText().toString());
    }

    // The rx path asks the car for its receiver's key, lists the receiver's firmwares and installs
    // the newer one in the receiver; the car keeps its own firmware.
    @Test
    public void theReceiverKeyListsTheReceiverFirmwareAndItGoesToTheReceiver() {
        pair();
        // The receiver image is the first 900 bytes, so it differs from the car image in length,
        // and the comparison shows which one was sent.
        byte[] rxImage = Arrays.copyOf(image, 900);
        server.add(RX_ID, "1.0", "rx", image);
        server.add(RX_ID, "1.1", "rx newer", rxImage);
        // This flag selects the receiver path: the rx title, the key request to the car and the
        // receiver's firmware list.
        AppState.isFirmwareUpdating = true;
        open();
        assertEquals(text(R.string.update_firmware_rx_title), info().binding.mainTitle.getText().toString());
        awaitState(FirmwareUpdateState.UPDATE_AVAILABLE);
        // The first item of receiverInfo is the key read from the car.
        assertEquals(RX_ID, AppState.receiverInfo.getFirst());
        assertEquals("rx newer", info().binding.firmwareDescriptionText.getText().toString());

        info().binding.updateButton.performClick();
        awaitLong("success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(text(R.string.update_firmware_success), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertArrayEquals(rxImage, link.car.rxFirmwareImage);
        // The car's own image stays null, so nothing was written to the car.
        assertNull(link.car.firmwareImage);
    }

    @Test
    public void noReceiverKeyIsSaid() {
        pair();
        // A car with no receiver key gives both a dialog and the NO_RX_KEY state.
        link.car.rxKey = null;
        AppState.isFirmwareUpdating = true;
        open();
        assertEquals(text(R.string.update_firmware_no_rx_key), message(awaitDialog()));
        awaitState(FirmwareUpdateState.NO_RX_KEY);
        assertEquals(text(R.string.update_firmware_no_rx_key), info().binding.notConnectedText.getText().toString());
    }

    // Picking a firmware shows its description; the installed one is refused.
    @Test
    public void pickingTheInstalledFirmwareIsRefused() {
        pair();
        server.add(CAR_ID, "3.4", "as installed", image);
        server.add(CAR_ID, "3.5", "faster start", image);
        open();
        awaitState(FirmwareUpdateState.UPDATE_AVAILABLE);
        // Index 0 is version 3.4, the installed one, as its description and the firmware info
        // below show.
        info().binding.firmwareSpinner.getSpinnerAdapter().notifyItemSelected(0);
        assertEquals("as installed", info().binding.firmwareDescriptionText.getText().toString());
        assertEquals("3.4", AppState.rcCar.firmwareInfo.getValue().firmware);
        info().binding.updateButton.performClick();
        assertEquals(text(R.string.update_firmware_can_not_update_same_version), message(awaitDialog()));
        // The refusal keeps the screen on the info page; the updating page never opens.
        assertTrue(page(UpdateFirmwareUpdatingFragment.class) == null);
    }

    @Test
    public void losingTheCarClosesTheScreen() {
        pair();
        server.add(CAR_ID, "3.4", "as installed", image);
        UpdateFirmwareActivity activity = open();
        awaitState(FirmwareUpdateState.NO_UPDATES_AVAILABLE);
        AppState.isConnecting = true;
        CommandSender.instance.sendCommand(new MiscCommandMessage(2));
        CarLink.await("screen closed", activity::isFinishing);
        // the closed screen no longer watches the network
        screen.pause().stop().destroy();
        screen = null;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void closeEndsTheReceiverUpdate() {
        pair();
        AppState.isFirmwareUpdating = true;
        UpdateFirmwareActivity activity = open();
        // The close button finishes the screen and also clears the receiver-update flag.
        activity.findViewById(R.id.updateFWCloseButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AppState.isFirmwareUpdating);
    }

    // A car found in its bootloader opens the update screen, which offers its firmwares.
    @Test
    public void aCarInItsBootloaderOpensTheUpdateScreen() {
        server.add(CAR_ID, "3.5", "faster start", image);
        AppStart app = AppStart.launch();
        // The URL is set again after launch, so the launched app asks this server.
        AppConfig.firmwareServer = server.url();
        try {
            // The bootloader flag is set before connecting, so the car is found in its bootloader
            // during the connect.
            app.car.bootloader = true;
            BleManager.instance.connect(SimulatedCar.MAC);
            CarLink.await("update screen", () -> {
                Intent next = shadowOf(app.main).peekNextStartedActivity();
                return next != null && UpdateFirmwareActivity.class.getName().equals(next.getComponent().getClassName());
            });
            assertEquals(CAR_ID, AppState.rcCar.name);
            // The screen is built from the intent that MainActivity started and kept in screen, so
            // tearDown destroys it.
            screen = Robolectric.buildActivity(UpdateFirmwareActivity.class, shadowOf(app.main).getNextStartedActivity()).setup();
            awaitState(FirmwareUpdateState.UPDATE_AVAILABLE);
            // In boot mode the page shows the boot text instead of the current firmware info.
            assertTrue(shown(info().binding.bootModeText));
            assertFalse(shown(info().binding.currentFirmwareInfo));
        } finally {
            // The launched app is stopped even when an assertion fails, since tearDown only stops
            // link and screen.
            app.stop();
        }
    }
}
