package car;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the car: a simulated ESC that the app finds by scanning and talks to over its own
 * BLE code, at Android's Bluetooth layer under Robolectric (the GATT writes reach it through
 * ShadowCarGatt). It advertises under a name the device list accepts, offers one service (first a
 * write-without-response characteristic, then a notify one), reassembles the frames the app
 * writes and answers each in a frame of the length the app's decoders select, sent alone in
 * 20-byte notifications from its own thread.
 *
 * Frame: 0xFB, len, status 0, board id, type, tag, payload[len], two trailer bytes (CRC-16, poly
 * 0x1021, init 0, over len..payload, low byte first). Two-byte values are low byte first.
 *
 * Power it on with {@code SimulatedCar.powerOn()} once the Bluetooth adapter is on; stop it with
 * {@link #powerOff()}.
 *
 * Firmware update: UPDATE_FW (or a car in {@link #bootloader} mode, see {@link #onLinkUp}) makes
 * it a YModem receiver that sends 'C' and then takes the app's writes whole, outside the frame
 * protocol (see {@link #onYModemWrite}); a complete upload ends in [6, 0] and "ReSet", and the
 * car keeps the image in {@link #firmwareImage}. UPDATE_FW for board {@link #RX_BOARD} puts the
 * car's receiver into its bootloader instead, and its upload goes into {@link #rxFirmwareImage}.
 *
 * Frames for any other board are answered as the car's own. A new name restarts the car: it is off
 * the air for {@link #RESTART_MS}, then advertises under that name.
 */
public class SimulatedCar {
    public static final String MAC = "C0:FF:EE:14:00:01";
    public static final String DEFAULT_NAME = "LZ10 Sim car";
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // the board id of the car's receiver
    public static final int RX_BOARD = 12;

    // Screen ids (CHANGE_SCREEN_SET payload, heartbeat screen id).
    public static final int SCREEN_TELEMETRY = 160;
    public static final int SCREEN_RUNNING = 161;
    public static final int SCREEN_THROTTLE = 162;
    public static final int SCREEN_CURVE = 163;
    public static final int SCREEN_STEERING = 164;
    public static final int SCREEN_SETTING = 165;
    public static final int SCREEN_LED = 166;
    public static final int SCREEN_SMART = 167;
    public static final int SCREEN_ADVANCE = 168;

    static final int ACK_DATA = 234;
    static final int NAK = 235;
    static final int TRANSFER = 236;
    static final int ACK = 237;

    /** The car the Bluetooth shadow hands writes to. */
    public static volatile SimulatedCar current;

    // The car's own state.
    public String pin;
    public String name = DEFAULT_NAME;
    public int boardId = 14;
    public byte[] key = new byte[16];
    // the key of the receiver paired with this car (GET_RX_KEY), null when none is
    public byte[] rxKey = new byte[16];
    // the receiver's own versions, told with its key
    public int[] rxHardwareVersion = {2, 0};
    public int[] rxFirmwareVersion = {1, 0};
    public int[] hardwareVersion = {1, 2};
    public int[] firmwareVersion = {3, 4};
    public int productKind = 14;
    public int carType = 1;
    public int motor = 1;
    public volatile int screenId = 0;
    public int calibStep = 0;
    // false: a car that keeps the link after a new name (the app then says the name did not take)
    public boolean restartOnNewName = true;
    // how long a new name keeps the car off the air while it restarts
    public static final int RESTART_MS = 8000;
    // switched off: answers no connection (its last advertisement stays in the phone's scan list)
    public volatile boolean off;
    // Every setting group by its frame type and payload length: running V1/V2 (50: 9/10), advance
    // V1/V2 (58: 10/11), throttle (51: 4 as written), curve (52: 16), steering (53: 4 as written),
    // settings V1/V2 (55: 3/4), LED (56: 6).
    public final Map<String, byte[]> groups = new HashMap<>();
    public final java.util.List<byte[]> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    public final BluetoothDevice device;
    public volatile BluetoothGatt gatt;
    public BluetoothGattCharacteristic notifyCharacteristic;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private long started = System.currentTimeMillis();
    // the advertisement in the phone's scan list
    private ScanResult advertised;

    public SimulatedCar() {
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (0xA0 + i);
            rxKey[i] = (byte) (0xB0 + i);
        }
        resetSettings();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    }

    /** Makes a car, lets it advertise and returns it. The adapter must be enabled. */
    public static SimulatedCar powerOn() {
        SimulatedCar car = new SimulatedCar();
        car.advertise();
        current = car;
        return car;
    }

    public void powerOff() {
        thread.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    /** The car is switched off while linked: the link ends and no connection is answered any more. */
    public void switchOff() {
        off = true;
        dropLink();
    }

    public void resetSettings() {
        // running: gaMode 0..2, rotation 0..1, startupPower 0..4, maxForward 50..100, maxReverse
        // 30..100, maxBrake 0..100, dragBrake 0..100, voltCutOff 0 or 25..35, powerFOC 10..30
        // [, voltOutServo 0..1]
        groups.put("50:9", new byte[]{2, 1, 2, 90, 60, 80, 10, 32, 20});
        groups.put("50:10", new byte[]{2, 1, 2, 90, 60, 80, 10, 32, 20, 0});
        groups.put("58:10", new byte[]{1, 10, 5, 20, 1, 15, (byte) 200, 0, 3, 4});
        groups.put("58:11", new byte[]{1, 10, 5, 20, 1, 15, (byte) 200, 0, 3, 4, 0});
        // neutralForward (spinner index 0..3), punch 1..10, neutralBrake 1..5, lowSpeed 10..100
        groups.put("51:4", new byte[]{1, 5, 3, 30});
        groups.put("52:16", new byte[]{10, 20, 30, 40, 50, 60, 100, 100, 10, 20, 30, 40, 50, 60, 100, 100});
        // steering: offset 350 (angle 50), steer mode 2 of 0..2, gear 3 of 0..3
        groups.put("53:4", new byte[]{94, 1, 2, 3});
        groups.put("55:3", new byte[]{1, (byte) carType, 0});
        groups.put("55:4", new byte[]{1, (byte) carType, 0, (byte) motor});
        groups.put("56:6", new byte[]{80, 60, 1, 3, 1, 2});
    }

    private void advertise() {
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        // flags, then the complete local name
        byte[] nameBytes = name.getBytes();
        byte[] adv = new byte[3 + 2 + nameBytes.length];
        adv[0] = 2; adv[1] = 0x01; adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1); adv[4] = 0x09;
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // the one before (an older name) is gone from the air
        ReflectionHelpers.<Set<ScanResult>>getField(scanner, "scanResults").remove(advertised);
        scanner.addScanResult(result);
        advertised = result;
        // scans that already run hear it too
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            if (scan.scanCallback() != null && (scan.scanFilters().isEmpty()
                    || scan.scanFilters().stream().anyMatch(filter -> filter.matches(result)))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        if (off) {
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        synchronized (this) {
            gatt = newGatt;
            notifyCharacteristic = notify;
            rx.reset();
        }
        thread.execute(() -> shadowOf(newGatt).notifyConnection(MAC));
        onLinkUp();
    }

    /** Every write of the app, in order; frames are cut out of the stream of written bytes. */
    public synchronized void receive(byte[] chunk) {
        received.add(chunk);
        if (onYModemWrite(chunk)) {
            return;
        }
        rx.write(chunk, 0, chunk.length);
        byte[] b = rx.toByteArray();
        int start = 0;
        while (start < b.length) {
            if ((b[start] & 0xff) != 0xFB) {
                onRawBytes(new byte[]{b[start]});
                start++;
                continue;
            }
            if (b.length - start < 2 || b.length - start < (b[start + 1] & 0xff) + 8) {
                break;
            }
            int len = b[start + 1] & 0xff;
            byte[] payload = Arrays.copyOfRange(b, start + 6, start + 6 + len);
            int board = b[start + 3] & 0xff;
            int type = b[start + 4] & 0xff;
            int tag = b[start + 5] & 0xff;
            int crc = crc16(b, start + 1, len + 5);
            // a frame whose trailer does not match is dropped unanswered
            if ((b[start + len + 6] & 0xff) == (crc & 0xff) && (b[start + len + 7] & 0xff) == crc >> 8) {
                thread.execute(() -> onFrame(board, type, tag, payload));
            }
            start += len + 8;
        }
        rx.reset();
        rx.write(b, start, b.length - start);
    }

    /** Bytes outside a frame: in bootloader mode, the app's 'A' asks who the car is. */
    protected void onRawBytes(byte[] bytes) {
        if (bytes[0] == 'A') {
            onBootloaderHello();
        }
    }

    protected void onFrame(int board, int type, int tag, byte[] p) {
        // a bootloader knows no frame but the one that starts an upload
        if (bootloader && type != 3) {
            return;
        }
        switch (type) {
            case 1: {
                String digits = digits(p, 4);
                if (tag == 1) {
                    pin = digits;
                    sendPairAck();
                } else if (pin == null) {
                    send(1, NAK, new byte[]{1});
                } else if (pin.equals(digits)) {
                    sendPairAck();
                } else {
                    send(1, NAK, new byte[]{2});
                }
                return;
            }
            case 2:
                dropLink();
                return;
            case 3:
                startUpload(board == RX_BOARD);
                return;
            case 4:
                send(4, TRANSFER, new byte[]{(byte) screenId, (byte) carType, (byte) motor});
                return;
            // the resets and a new name restart the car: it answers, then drops the link
            case 5:
                resetSettings();
                send(5, ACK, new byte[0]);
                dropLink();
                return;
            case 6:
                pin = null;
                send(6, ACK, new byte[0]);
                dropLink();
                return;
            case 7:
                pin = digits(p, 4);
                send(7, ACK, new byte[0]);
                return;
            case 9:
                name = DEFAULT_NAME;
                send(9, ACK, new byte[0]);
                dropLink();
                advertise();
                return;
            case 11: {
                if (rxKey == null) {
                    send(11, NAK, new byte[0]);
                    return;
                }
                byte[] out = new byte[20];
                System.arraycopy(rxKey, 0, out, 0, 16);
                out[16] = (byte) rxHardwareVersion[0]; out[17] = (byte) rxHardwareVersion[1];
                out[18] = (byte) rxFirmwareVersion[0]; out[19] = (byte) rxFirmwareVersion[1];
                send(11, ACK_DATA, out);
                return;
            }
            case 13:
                name = new String(p).trim();
                send(13, ACK, new byte[0]);
                if (restartOnNewName) {
                    off = true;
                    dropLink();
                    // off the air while it restarts
                    ReflectionHelpers.<Set<ScanResult>>getField(shadowOf(BluetoothAdapter.getDefaultAdapter()
                            .getBluetoothLeScanner()), "scanResults").remove(advertised);
                    thread.schedule(() -> {
                        off = false;
                        advertise();
                    }, RESTART_MS, TimeUnit.MILLISECONDS);
                }
                return;
            case 48:
                screenId = p.length > 0 ? p[0] & 0xff : 0;
                send(48, ACK, new byte[0]);
                sendScreen();
                return;
            case 54:
                calibStep = p.length > 0 ? p[0] & 0xff : 0;
                send(54, ACK_DATA, new byte[]{(byte) calibStep});
                // the car answers each calibration step with its new state in the throttle group
                sendGroup(51, 4);
                return;
            case 50: case 51: case 52: case 53: case 55: case 56: case 58:
                groups.put(type + ":" + p.length, p.clone());
                if (type == 55) {
                    carType = p[1] & 0xff;
                    if (p.length > 3) {
                        motor = p[3] & 0xff;
                    }
                }
                sendGroup(type, p.length);
                return;
            default:
                // anything unknown: no answer
        }
    }

    private void sendPairAck() {
        byte[] out = new byte[26];
        System.arraycopy(key, 0, out, 0, 16);
        out[16] = (byte) (productKind >> 8); out[17] = (byte) productKind;
        out[18] = (byte) hardwareVersion[0]; out[19] = (byte) hardwareVersion[1];
        out[20] = (byte) firmwareVersion[0]; out[21] = (byte) firmwareVersion[1];
        for (int i = 0; i < 4; i++) {
            out[22 + i] = (byte) (pin.charAt(i) - '0');
        }
        send(1, ACK_DATA, out);
    }

    /** The data of the screen the car is on; telemetry keeps streaming while that screen is on. */
    private void sendScreen() {
        switch (screenId) {
            case SCREEN_TELEMETRY:
                sendTelemetry();
                return;
            case SCREEN_RUNNING:
                sendGroup(50, v2Board() ? 10 : 9);
                return;
            case SCREEN_THROTTLE:
                sendGroup(51, 4);
                return;
            case SCREEN_CURVE:
                sendGroup(52, 16);
                return;
            case SCREEN_STEERING:
                sendGroup(53, 4);
                return;
            case SCREEN_SETTING:
                sendGroup(55, 4);
                return;
            case SCREEN_LED:
                sendGroup(56, 6);
                return;
            case SCREEN_SMART:
                sendSmartControl();
                return;
            case SCREEN_ADVANCE:
                sendGroup(58, v2Board() ? 11 : 10);
                return;
            default:
        }
    }

    /**
     * Boards 9, 10, 13 and 14 (Lizard Pro, Iguana Pro, Tegu 1/10, Lizard 1/10) speak the V2 running
     * and advance groups; the app takes the board from the frames' board id.
     */
    private boolean v2Board() {
        return boardId == 9 || boardId == 10 || boardId == 13 || boardId == 14;
    }

    /** A stored group as the car sends it back (THROTTLE and STEERING transfers are longer). */
    private void sendGroup(int type, int length) {
        byte[] p = groups.get(type + ":" + length);
        if (p == null) {
            return;
        }
        if (type == 51) {
            // throttle s16, neutralForward, punch, neutralBrake, calibState, lowSpeed
            // raw throttle: 1000 + 10 x percent
            int throttle = 1000 + 10 * throttleNow();
            send(51, TRANSFER, new byte[]{(byte) throttle, (byte) (throttle >> 8), p[0], p[1], p[2], (byte) calibStep, p[3]});
        } else if (type == 53) {
            // icThrottleCurve s16, offset s16, speed, neutral
            send(53, TRANSFER, new byte[]{0, 0, p[0], p[1], p[2], p[3]});
        } else {
            send(type, TRANSFER, p);
        }
    }

    private int throttleNow() {
        return (int) ((System.currentTimeMillis() - started) / 100 % 100);
    }

    private void sendTelemetry() {
        if (screenId != SCREEN_TELEMETRY || thread.isShutdown()) {
            return;
        }
        int t = throttleNow();
        int rpm = 1000 + 50 * t;
        byte[] p = new byte[23];
        p[0] = (byte) (74 + t % 3);
        p[1] = 35; p[2] = 0;
        p[3] = (byte) rpm; p[4] = (byte) (rpm >> 8);
        // throttle as the receiver's raw pulse: 1000 + 10 x percent
        int raw = 1000 + 10 * t;
        p[5] = (byte) raw; p[6] = (byte) (raw >> 8);
        byte[] curve = groups.get("52:16");
        System.arraycopy(curve, 0, p, 7, 16);
        send(49, TRANSFER, p);
        thread.schedule(this::sendTelemetry, 500, TimeUnit.MILLISECONDS);
    }

    private void sendSmartControl() {
        int t = throttleNow();
        int rpm = 1000 + 50 * t;
        send(57, TRANSFER, new byte[]{35, 0, 74, (byte) rpm, (byte) (rpm >> 8), (byte) t, 0, 1});
    }

    /** Sends one frame alone, in 20-byte notifications. */
    public void send(int type, int tag, byte[] payload) {
        byte[] f = new byte[payload.length + 8];
        f[0] = (byte) 0xFB;
        f[1] = (byte) payload.length;
        f[3] = (byte) boardId;
        f[4] = (byte) type;
        f[5] = (byte) tag;
        System.arraycopy(payload, 0, f, 6, payload.length);
        int crc = crc16(f, 1, payload.length + 5);
        f[payload.length + 6] = (byte) crc;
        f[payload.length + 7] = (byte) (crc >> 8);
        for (int i = 0; i < f.length; i += 20) {
            notifyApp(Arrays.copyOfRange(f, i, Math.min(f.length, i + 20)));
        }
    }

    /**
     * One notification to the app, if the link is up and the app enabled notifications. One at a
     * time: the characteristic holds the value the app reads.
     */
    public synchronized void notifyApp(byte[] value) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = notifyCharacteristic;
        if (g == null || c == null || !shadowOf(g).isConnected()) {
            return;
        }
        BluetoothGattDescriptor cccd = c.getDescriptor(CCCD);
        if (cccd == null || !Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        c.setValue(value);
        shadowOf(g).getGattCallback().onCharacteristicChanged(g, c, value);
    }

    private void dropLink() {
        BluetoothGatt g = gatt;
        screenId = 0;
        if (g != null && shadowOf(g).isConnected()) {
            shadowOf(g).notifyDisconnection(MAC);
        }
    }

    private static String digits(byte[] p, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n && i < p.length; i++) {
            sb.append(p[i] & 0xff);
        }
        return sb.toString();
    }

    private static int crc16(byte[] data, int from, int length) {
        int crc = 0;
        for (int i = from; i < from + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
    }

    // ---- Firmware update: bootloader mode and the YModem receiving side ----

    static final int SOH = 1;
    static final int STX = 2;
    static final int EOT = 4;
    static final int YM_ACK = 6;
    static final int YM_NAK = 21;
    // the block sizes of this car's bootloader: header and closing block, data block
    public static final int HEADER_BLOCK = 139;
    public static final int DATA_BLOCK = 1029;

    /** Starts in the bootloader (no firmware to run): it polls 'C' and tells its id on 'A'. */
    public volatile boolean bootloader;
    /** The last image the car took whole, cut to the size its header gave, and that header's name. */
    public volatile byte[] firmwareImage;
    public volatile String firmwareName;
    /** The last image the receiver took whole. */
    public volatile byte[] rxFirmwareImage;
    /** Faults for tests: refuse (NAK) or lose the link at this data block (0 = the first). */
    public volatile int nakAtBlock = -1;
    public volatile int dropAtBlock = -1;

    // 0 no upload, 1 waiting for the header, 2 data blocks, 3 waiting for the closing block
    private int upload;
    private boolean toReceiver;
    private int blocks;
    private int size;
    private String uploadName;
    private volatile boolean helloDone;
    private final ByteArrayOutputStream block = new ByteArrayOutputStream();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    /** A new link: a bootloader polls 'C' until the app says 'A'. */
    private void onLinkUp() {
        synchronized (this) {
            upload = 0;
            block.reset();
        }
        helloDone = false;
        if (bootloader) {
            thread.schedule(this::pollC, 300, TimeUnit.MILLISECONDS);
        }
    }

    private void pollC() {
        if (!bootloader || helloDone || upload != 0 || thread.isShutdown()) {
            return;
        }
        notifyApp(new byte[]{'C'});
        thread.schedule(this::pollC, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * The bootloader's answer to 'A': 8 bytes ending CR LF, then its id (the hex of its key, 32
     * bytes) in two 20-byte notifications, the second ending in the id's CRC-16.
     */
    private void onBootloaderHello() {
        if (!bootloader || helloDone || upload != 0) {
            return;
        }
        helloDone = true;
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02X", b & 0xff));
        }
        byte[] id = hex.toString().getBytes();
        byte[] second = new byte[20];
        System.arraycopy(id, 20, second, 0, 12);
        int crc = crc16(id, 0, id.length);
        second[18] = (byte) crc;
        second[19] = (byte) (crc >> 8);
        thread.execute(() -> {
            notifyApp(new byte[]{'B', 'O', 'O', 'T', '0', '1', 13, 10});
            notifyApp(Arrays.copyOf(id, 20));
            notifyApp(second);
        });
    }

    /** UPDATE_FW: the car (or its receiver) restarts into its bootloader, which asks for the upload with 'C'. */
    private void startUpload(boolean receiver) {
        synchronized (this) {
            toReceiver = receiver;
            upload = 1;
            blocks = 0;
            block.reset();
            image.reset();
        }
        notifyApp(new byte[]{'C'});
    }

    /**
     * In an upload the app's writes are YModem data, taken whole; a write that starts with 0xFB
     * between blocks is a frame and goes the usual way, other stray bytes (the app's 'A') are
     * dropped. Returns whether the write was taken here.
     */
    private boolean onYModemWrite(byte[] chunk) {
        if (upload == 0 || chunk.length == 0) {
            return false;
        }
        if (block.size() == 0) {
            int first = chunk[0] & 0xff;
            if (first == 0xFB) {
                return false;
            }
            if (upload == 2 && first == EOT && chunk.length == 1) {
                upload = 3;
                reply(YM_ACK);
                return true;
            }
            boolean starts = upload == 2 ? first == STX : first == SOH;
            if (!starts) {
                return true;
            }
        }
        block.write(chunk, 0, chunk.length);
        int need = upload == 2 ? DATA_BLOCK : HEADER_BLOCK;
        if (block.size() >= need) {
            byte[] b = Arrays.copyOf(block.toByteArray(), need);
            block.reset();
            onBlock(b);
        }
        return true;
    }

    private void onBlock(byte[] b) {
        int n = b.length - 5;
        int crc = crc16(b, 3, n);
        boolean intact = (b[b.length - 2] & 0xff) == crc >> 8 && (b[b.length - 1] & 0xff) == (crc & 0xff)
                && (b[1] & 0xff) == (~b[2] & 0xff);
        if (upload == 2) {
            if (!intact || (b[1] & 0xff) != ((blocks + 1) & 0xff) || blocks == nakAtBlock) {
                upload = 0;
                reply(YM_NAK);
                return;
            }
            if (blocks == dropAtBlock) {
                upload = 0;
                thread.execute(this::dropLink);
                return;
            }
            image.write(b, 3, n);
            blocks++;
            reply(YM_ACK);
            return;
        }
        // header or closing block: a name, 0, the size in digits, 0; the closing one has no name
        int end = 3;
        while (end < 3 + n && b[end] != 0) {
            end++;
        }
        String name = new String(b, 3, end - 3);
        if (!intact || b[1] != 0) {
            upload = 0;
            reply(YM_NAK);
        } else if (upload == 1 && !name.isEmpty()) {
            int digits = end + 1;
            while (digits < 3 + n && b[digits] != 0) {
                digits++;
            }
            uploadName = name;
            size = Integer.parseInt(new String(b, end + 1, digits - end - 1));
            upload = 2;
            reply(YM_ACK, 'C');
        } else if (upload == 3 && name.isEmpty()) {
            upload = 0;
            if (toReceiver) {
                rxFirmwareImage = Arrays.copyOf(image.toByteArray(), size);
            } else {
                firmwareImage = Arrays.copyOf(image.toByteArray(), size);
                firmwareName = uploadName;
                bootloader = false;
            }
            reply(YM_ACK, 0);
            // the new firmware starts: the car says so and the app ends the link
            thread.schedule(() -> notifyApp("ReSet".getBytes()), 100, TimeUnit.MILLISECONDS);
        } else {
            upload = 0;
            reply(YM_NAK);
        }
    }

    private void reply(int... bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) bytes[i];
        }
        thread.execute(() -> notifyApp(out));
    }
}
