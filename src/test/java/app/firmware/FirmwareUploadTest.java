/*
 * Runs the firmware updating page end to end. A local firmware server offers version 3.5 for the
 * simulated car's id, the page fetches the chosen version's address and file, and the app's BLE
 * code uploads it block by block. Each test starts a fresh server and link and sets the car up to
 * succeed, refuse a block, drop the link or sit in its bootloader. The page's status text, its
 * dialogs and what the car stored show the outcome.
 */
package app.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.download.AppState;
import app.racing.settings.FirmwareInfo;
import app.update.UpdateMode;
import car.SimulatedCar;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareUpdatingFragment;
import com.evdaro.rccar.android.R;
import server.FirmwareServer;
import testutil.CarLink;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The updating page against the firmware server stand-in and the simulated car: the chosen
 * firmware's address, its file, then the YModem upload through the app's own BLE code.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUploadTest {
    private FirmwareServer server;
    private CarLink link;
    private SimulatedCar car;
    /**
     * The name the simulated car reports when pairing, and the id the server files the firmware
     * under.
     */
    private static final String CAR_ID = "A0A1A2A3A4A5A6A7A8A9AAABACADAEAF";
    private final byte[] image = new byte[1500];

    @Before
    public void setUp() {
        // A fixed seed gives the same varied image on every run, so a wrong or shifted byte in the
        // upload shows up in the comparison.
        new Random(7).nextBytes(image);
        server = FirmwareServer.start();
        new AppConfig(RuntimeEnvironment.getApplication());
        AppConfig.firmwareServer = server.url();
        link = new CarLink();
        car = link.car;
        server.add(CAR_ID, "3.5", "faster start", image);
    }

    @After
    public void tearDown() {
        link.stop();
        server.stop();
        // The bootloader test switches the static app mode, so it is reset here for the next test.
        AppState.appMode = UpdateMode.APPLICATION_MODE;
    }

    private UpdateFirmwareUpdatingFragment open(String firmware) {
        // Pairs only when no car is known yet; in the bootloader test the name already came from
        // the bootloader id.
        if (AppState.rcCar.name.isEmpty()) {
            link.pair();
        }
        // The chosen version is set before the page exists; it is the version the page asks the
        // server for.
        AppState.rcCar.firmwareInfo.setValue(new FirmwareInfo(firmware, ""));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateFirmwareUpdatingFragment page = new UpdateFirmwareUpdatingFragment();
        // commitNow attaches the page at once, so its binding is ready when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // an upload takes about 12 s: one 20-byte package every 100 ms
    private static void awaitLong(String what, BooleanSupplier condition) {
        // CarLink.await gives up sooner with an AssertionError; the loop retries it until 30 s
        // have passed, then lets the last failure through.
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

    private static String message(Dialog dialog) {
        return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
    }

    @Test
    public void theChosenFirmwareEndsUpOnTheCar() {
        UpdateFirmwareUpdatingFragment page = open("3.5");
        awaitLong("success", () -> text(R.string.update_firmware_success).equals(page.binding.statusText.getText().toString()));
        assertArrayEquals(image, car.firmwareImage);
        assertEquals("bin.bin", car.firmwareName);
        // Idling the main looper lets the last progress update reach the ring before its value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100f, page.binding.progressView.value, 0f);
        // The request before the last one asked for the specific firmware by query.
        assertTrue(server.requests.get(server.requests.size() - 2).startsWith("/mobile/specific-firmware?"));
    }

    // A car stuck in its bootloader says who it is when asked, and takes a firmware all the same.
    @Test
    public void aCarInItsBootloaderIsKnownByItsIdAndTakesAFirmware() {
        car.bootloader = true;
        link.manager.startScan();
        CarLink.await("scan result", () -> !link.scanned.isEmpty());
        // The car is connected directly by its address, without pairing, while it sits in its
        // bootloader.
        link.manager.connect(SimulatedCar.MAC);
        CarLink.await("bootloader id", () -> CAR_ID.equals(AppState.rcCar.name));
        assertEquals(UpdateMode.BOOTLOADER_MODE, AppState.appMode);
        UpdateFirmwareUpdatingFragment page = open("3.5");
        awaitLong("success", () -> text(R.string.update_firmware_success).equals(page.binding.statusText.getText().toString()));
        assertArrayEquals(image, car.firmwareImage);
        assertFalse(car.bootloader);
    }

    @Test
    public void aBlockTheCarRefusesFailsTheUpdateOnce() {
        // The car refuses the very first block it is sent.
        car.nakAtBlock = 0;
        UpdateFirmwareUpdatingFragment page = open("3.5");
        awaitLong("failure", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(text(R.string.update_firmware_failed), page.binding.statusText.getText().toString());
        assertEquals(text(R.string.update_firmware_failed), message(ShadowDialog.getLatestDialog()));
        // the link closes after the refusal: that must not tell the failure a second time
        CarLink.await("link closed", () -> !app.ble.BleManager.instance.isConnected());
        // A short wait gives a late second dialog time to appear before the count is checked.
        CarLink.pass(300);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(car.firmwareImage);
    }

    @Test
    public void losingTheLinkMidUploadFailsTheUpdate() {
        car.dropAtBlock = 0;
        UpdateFirmwareUpdatingFragment page = open("3.5");
        awaitLong("failure", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(text(R.string.update_firmware_failed), page.binding.statusText.getText().toString());
        assertEquals(text(R.string.update_firmware_failed), message(ShadowDialog.getLatestDialog()));
        assertNull(car.firmwareImage);
    }

    @Test
    public void aFirmwareTheServerDoesNotHaveFailsBeforeTheUpload() {
        open("9.9");
        CarLink.await("failure", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(text(R.string.update_firmware_failed), message(ShadowDialog.getLatestDialog()));
        // Writes starting with 1 are YModem header blocks; none went out, so the failure came
        // before the upload.
        assertEquals(0, car.received.stream().filter(w -> w.length > 0 && w[0] == 1).count());
    }
}
