package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.CarLink.await;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;

import app.board.BoardKind;
import app.bus.BusEvent;
import app.download.AppState;
import app.download.RccarPreferences;
import app.protocol.LedDataMessage;
import app.protocol.LedDataSetMessage;
import app.protocol.MiscCommandMessage;
import app.protocol.TelemetryTransfer;
import app.protocol.ThrottleCurveSet;

import car.SimulatedCar;

import testutil.CarLink;

import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The BLE link through the app's own BleManager and CommandSender, against the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
    private CarLink link;
    private SimulatedCar car;
    private BleManager manager;
    private List<Object> posted;
    private List<ScanResult> scanned;

    @Before
    public void setUp() {
        link = new CarLink();
        car = link.car;
        manager = link.manager;
        posted = link.posted;
        scanned = link.scanned;
    }

    @After
    public void tearDown() {
        link.stop();
    }

    private boolean wasPosted(BusEvent event) {
        return link.wasPosted(event);
    }

    private <T> T last(Class<T> type) {
        return link.last(type);
    }

    private void connectAndPair() {
        link.pair();
    }

    @Test
    public void scanReportsTheCar() {
        manager.startScan();
        await("scan result", () -> !scanned.isEmpty());
        assertEquals(SimulatedCar.MAC, scanned.get(0).getBleDevice().getMacAddress());
        assertEquals(SimulatedCar.DEFAULT_NAME, scanned.get(0).getBleDevice().getName());
    }

    @Test
    public void newCarAsksForAPinAndPairsWithTheNewOne() {
        connectAndPair();
        assertTrue(wasPosted(BusEvent.CONNECTED));
        assertEquals(BoardKind.LIZARD_1_10, AppState.rcCar.escType.getValue());
        assertEquals("A0A1A2A3A4A5A6A7A8A9AAABACADAEAF", AppState.rcCar.name);
        assertEquals("1.2", AppState.rcCar.hardwareVersion);
        assertEquals("3.4", AppState.rcCar.firmwareVersion);
        // the connected-device record saved the car's address, and the PIN is kept under it
        assertEquals(SimulatedCar.MAC, RccarPreferences.instance.getConnectedUuid());
        assertEquals("1234", RccarPreferences.instance.getString(SimulatedCar.MAC));
    }

    @Test
    public void aWrongSavedPinGivesWrongPass() {
        car.pin = "4321";
        RccarPreferences.instance.putString("CONNECTED_UUID", SimulatedCar.MAC);
        RccarPreferences.instance.putString(SimulatedCar.MAC, "1111");
        manager.startScan();
        // the saved car is connected as soon as the scan sees it
        await("wrong pass", () -> wasPosted(BusEvent.WRONG_PASS));
        assertEquals("", AppState.rcCar.name);
    }

    // The app coming to the foreground pairs again with the PIN saved for the car.
    @Test
    public void foregroundPairsAgainWithTheSavedPin() {
        connectAndPair();
        // the pairing and heartbeat loops stop, so only the foreground can bring the car's answer
        HandlerHolder.instance.clearPairing();
        HandlerHolder.instance.clearHeartbeat();
        posted.clear();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.evdaro.rccar.android.lifecycle-process");
        Robolectric.buildActivity(Activity.class).setup();
        await("connected again", () -> wasPosted(BusEvent.CONNECTED));
        assertEquals("1234", car.pin);
    }

    @Test
    public void heartbeatBringsTheScreenIdAndCarType() {
        connectAndPair();
        car.screenId = SimulatedCar.SCREEN_SETTING;
        car.carType = 3;
        CommandSender.instance.sendHeartbeat();
        await("screen id", () -> Integer.valueOf(SimulatedCar.SCREEN_SETTING).equals(AppState.rcCar.screenId.getValue()));
        await("car type", () -> Integer.valueOf(3).equals(AppState.rcCar.carTypeState.getValue()));
    }

    @Test
    public void aSettingsGroupWrittenComesBackEqual() {
        connectAndPair();
        LedDataSetMessage led = new LedDataSetMessage();
        led.headCapacity = 90;
        led.stopCapacity = 40;
        led.onOffState = 1;
        led.blinkSpeed = 7;
        led.headEffect = 2;
        led.stopEffect = 3;
        CommandSender.instance.sendCommand(led);
        await("led data", () -> last(LedDataMessage.class) != null);
        LedDataMessage back = last(LedDataMessage.class);
        assertEquals(90, back.headCapacity);
        assertEquals(40, back.stopCapacity);
        assertEquals(1, back.onOffState);
        assertEquals(7, back.blinkSpeed);
        assertEquals(2, back.headEffect);
        assertEquals(3, back.stopEffect);
    }

    // The throttle curve is a 24-byte frame: it reaches the car only over the larger MTU the link asks for.
    @Test
    public void aCommandLongerThanTwentyBytesArrivesWhole() {
        connectAndPair();
        ThrottleCurveSet curve = new ThrottleCurveSet();
        curve.punchThrottleForward = 11;
        curve.maxPowerBrake = 99;
        CommandSender.instance.sendCommand(curve);
        await("curve stored", () -> car.groups.get("52:16")[0] == 11);
        assertEquals(99, car.groups.get("52:16")[15]);
    }

    @Test
    public void disconnectEndsInDisconnectedAndANewScan() {
        connectAndPair();
        posted.clear();
        scanned.clear();
        CommandSender.instance.sendCommand(new MiscCommandMessage(2));
        await("disconnected", () -> wasPosted(BusEvent.DISCONNECTED));
        // the scan restarts and sees the car again
        await("new scan result", () -> !scanned.isEmpty());
    }

    // --- reassembly rules of onDataReceived, without a link ---

    private static byte[] frame(int type, int tag, byte[] payload) {
        byte[] f = new byte[payload.length + 8];
        f[0] = (byte) 0xFB;
        f[1] = (byte) payload.length;
        f[3] = 14;
        f[4] = (byte) type;
        f[5] = (byte) tag;
        System.arraycopy(payload, 0, f, 6, payload.length);
        return f;
    }

    private static byte[] part(byte[] f, int from, int to) {
        return java.util.Arrays.copyOfRange(f, from, to);
    }

    @Test
    public void aFrameSplitOverNotificationsIsJoined() {
        byte[] telemetry = new byte[23];
        telemetry[0] = 74;
        telemetry[3] = (byte) 0xE8;
        telemetry[4] = 3;
        byte[] f = frame(49, 236, telemetry);
        BleManager.onDataReceived(part(f, 0, 20));
        assertNull(last(TelemetryTransfer.class));
        BleManager.onDataReceived(part(f, 20, f.length));
        TelemetryTransfer got = last(TelemetryTransfer.class);
        assertNotNull(got);
        assertEquals(74, got.volt);
        assertEquals(1000, got.rpm);
    }

    @Test
    public void shortOrUnendedNotificationsAreDropped() {
        byte[] led = frame(56, 236, new byte[]{1, 2, 3, 4, 5, 6});
        // two bytes with nothing open only reset; the LED frame after them still decodes
        BleManager.onDataReceived(new byte[]{1, 2});
        BleManager.onDataReceived(led);
        assertNotNull(last(LedDataMessage.class));
        posted.clear();
        // a frame whose end never comes: its first 20 bytes wait, a short unrelated notification
        // then drops them, and the frame's own tail alone no longer makes a frame
        byte[] telemetry = frame(49, 236, new byte[23]);
        BleManager.onDataReceived(part(telemetry, 0, 20));
        BleManager.onDataReceived(new byte[]{9, 9, 9});
        BleManager.onDataReceived(part(telemetry, 20, telemetry.length));
        assertNull(last(TelemetryTransfer.class));
        // a frame that is cut short (less than 20 bytes and incomplete) is not kept either
        BleManager.onDataReceived(part(led, 0, 10));
        BleManager.onDataReceived(part(led, 10, led.length));
        assertNull(last(LedDataMessage.class));
    }
}
