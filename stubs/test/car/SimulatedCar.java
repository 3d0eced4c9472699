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

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
 * {@link #powerOff()}. Bootloader mode and the firmware upload are left for the firmware work:
 * {@link #receive} hands bytes outside a frame to {@link #onRawBytes}.
 */
public class SimulatedCar {
    public static final String MAC = "C0:FF:EE:14:00:01";
    public static final String DEFAULT_NAME = "LZ10 Sim car";
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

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
    public int[] hardwareVersion = {1, 2};
    public int[] firmwareVersion = {3, 4};
    public int productKind = 14;
    public int carType = 1;
    public int motor = 2;
    public volatile int screenId = 0;
    public int calibStep = 0;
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

    public SimulatedCar() {
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (0xA0 + i);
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

    public void resetSettings() {
        groups.put("50:9", new byte[]{0, 0, 5, 100, 50, 80, 10, 2, 1});
        groups.put("50:10", new byte[]{0, 0, 5, 100, 50, 80, 10, 2, 1, 6});
        groups.put("58:10", new byte[]{1, 10, 5, 20, 1, 15, (byte) 200, 0, 3, 4});
        groups.put("58:11", new byte[]{1, 10, 5, 20, 1, 15, (byte) 200, 0, 3, 4, 0});
        groups.put("51:4", new byte[]{10, 50, 20, 30});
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
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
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
    }

    /** Every write of the app, in order; frames are cut out of the stream of written bytes. */
    public synchronized void receive(byte[] chunk) {
        received.add(chunk);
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
            int type = b[start + 4] & 0xff;
            int tag = b[start + 5] & 0xff;
            int crc = crc16(b, start + 1, len + 5);
            // a frame whose trailer does not match is dropped unanswered
            if ((b[start + len + 6] & 0xff) == (crc & 0xff) && (b[start + len + 7] & 0xff) == crc >> 8) {
                thread.execute(() -> onFrame(type, tag, payload));
            }
            start += len + 8;
        }
        rx.reset();
        rx.write(b, start, b.length - start);
    }

    /** Bytes outside a frame (the bootloader's 'A', YModem blocks): room for the firmware work. */
    protected void onRawBytes(byte[] bytes) {
    }

    protected void onFrame(int type, int tag, byte[] p) {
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
            case 4:
                send(4, TRANSFER, new byte[]{(byte) screenId, (byte) carType, (byte) motor});
                return;
            case 5:
                resetSettings();
                send(5, ACK, new byte[0]);
                return;
            case 6:
                pin = null;
                send(6, ACK, new byte[0]);
                return;
            case 7:
                pin = digits(p, 4);
                send(7, ACK, new byte[0]);
                return;
            case 9:
                name = DEFAULT_NAME;
                send(9, ACK, new byte[0]);
                return;
            case 11: {
                byte[] out = new byte[20];
                System.arraycopy(key, 0, out, 0, 16);
                out[16] = (byte) hardwareVersion[0]; out[17] = (byte) hardwareVersion[1];
                out[18] = (byte) firmwareVersion[0]; out[19] = (byte) firmwareVersion[1];
                send(11, ACK_DATA, out);
                return;
            }
            case 13:
                name = new String(p).trim();
                send(13, ACK, new byte[0]);
                return;
            case 48:
                screenId = p.length > 0 ? p[0] & 0xff : 0;
                send(48, ACK, new byte[0]);
                sendScreen();
                return;
            case 54:
                calibStep = p.length > 0 ? p[0] & 0xff : 0;
                send(54, ACK_DATA, new byte[]{(byte) calibStep});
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
                // UPDATE_FW (3) and anything unknown: no answer yet.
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
                sendGroup(50, 10);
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
                sendGroup(58, 11);
                return;
            default:
        }
    }

    /** A stored group as the car sends it back (THROTTLE and STEERING transfers are longer). */
    private void sendGroup(int type, int length) {
        byte[] p = groups.get(type + ":" + length);
        if (p == null) {
            return;
        }
        if (type == 51) {
            // throttle s16, neutralForward, punch, neutralBrake, calibState, lowSpeed
            int throttle = throttleNow();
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
        p[5] = (byte) t; p[6] = 0;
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

    /** One notification to the app, if the link is up and the app enabled notifications. */
    public void notifyApp(byte[] value) {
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
}
