package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import app.ble.BleManager;
import app.ble.CommandSender;
import app.ble.FirmwareUpdater;
import app.ble.HandlerHolder;
import app.ble.PacketReceiver;
import app.ble.TransferState;
import app.bus.BusEvent;
import app.bus.EventMessage;
import app.download.AppState;
import app.download.RccarPreferences;
import app.racing.settings.RacingSettingsViewModel;
import app.transport.ScanListener;

import car.SimulatedCar;

import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanResult;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The phone and the simulated car for a test: Bluetooth on, location granted and on, the app's
 * link singletons made afresh, the car powered on. {@link #pair()} scans, connects and pairs
 * through the app's own BleManager and CommandSender. Everything posted on the bus is recorded.
 */
public class CarLink {
    public final SimulatedCar car;
    public final BleManager manager;
    public final List<Object> posted = new CopyOnWriteArrayList<>();
    public final List<ScanResult> scanned = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        posted.add(event);
    }

    /** Sets the phone state and powers on the car; no BleManager is made yet. */
    public static SimulatedCar powerOnCar() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothAdapter.getDefaultAdapter().enable();
        // the app's singletons live as long as the test class loader: start each test afresh
        BleManager.instance = null;
        CommandSender.instance = null;
        HandlerHolder.instance = null;
        PacketReceiver.instance = null;
        TransferState.instance = null;
        FirmwareUpdater.instance = null;
        AppState.rcCar = new RacingSettingsViewModel();
        AppState.isScanning = false;
        AppState.isConnecting = false;
        AppState.isFirmwareUpdating = false;
        RccarPreferences.instance = new RccarPreferences(app, null);
        return SimulatedCar.powerOn();
    }

    public CarLink() {
        car = powerOnCar();
        EventBus.getDefault().register(this);
        manager = BleManager.instance = new BleManager(null);
        manager.scanListener = new ScanListener() {
            @Override public void onReconnect(String deviceName) { }
            @Override public void onScanError(BleScanException error) { }
            @Override public void onScanStopped() { }
            @Override public void onScanResult(ScanResult result) { scanned.add(result); }
        };
    }

    /** Scans, connects and pairs the way the app does, setting the PIN 1234 on a new car. */
    public CarLink pair() {
        manager.startScan();
        await("scan result", () -> !scanned.isEmpty());
        manager.connect(SimulatedCar.MAC);
        await("change pass request", () -> wasPosted(BusEvent.CHANGE_PASS_REQUEST));
        CommandSender.instance.sendConnectMessage(true, "1234");
        await("paired", () -> !AppState.rcCar.name.isEmpty());
        awaitHeartbeat();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /**
     * Waits for the answer to the first heartbeat, 2 s after the link is up: it sets the screen
     * the car is on, which a page change must not race.
     */
    public static void awaitHeartbeat() {
        await("first heartbeat answer", () -> AppState.rcCar.screenId.getValue() != -1);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        stopLink();
        manager.publishEvent();
        manager.stopScan();
        car.powerOff();
        // deliveries still queued for main-thread subscribers run now: the bus outlives the test,
        // and a delivery left queued keeps its main-thread poster from ever running again
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the pairing and heartbeat loops of the app's link, whoever made it. */
    public static void stopLink() {
        if (HandlerHolder.instance != null) {
            HandlerHolder.instance.clearPairing();
            HandlerHolder.instance.clearHeartbeat();
            HandlerHolder.instance.writeHandler = null;
        }
    }

    public boolean wasPosted(BusEvent event) {
        for (Object o : posted) {
            if (o instanceof EventMessage && ((EventMessage) o).event == event) {
                return true;
            }
        }
        return false;
    }

    public <T> T last(Class<T> type) {
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (type.isInstance(posted.get(i))) {
                return type.cast(posted.get(i));
            }
        }
        return null;
    }

    /**
     * Polls until the condition holds, running the main looper as the real clock moves on
     * (the car and RxAndroidBle work on their own threads in real time).
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // the fake clock moves on with the real one, so the app's delayed posts come due
            // even on a busy machine
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(10, now - last)));
            last = now;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets this much real time and at least as much main-looper time pass. */
    public static void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        long looperEnd = SystemClock.uptimeMillis() + ms;
        await(ms + " ms", () -> System.currentTimeMillis() >= end);
        // polling moves the looper's clock more slowly than the real one
        if (SystemClock.uptimeMillis() < looperEnd) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(looperEnd - SystemClock.uptimeMillis()));
        }
    }
}
