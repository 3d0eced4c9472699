package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.i0_2;

import app.bus.BusEvent;
import app.bus.EventBusHelper;
import app.bus.EventMessage;
import app.download.AppState;
import app.download.AppUtils;
import app.download.ChunkSizes;
import app.download.RcLogger;
import app.download.RccarPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Objects;

import n7.l0_2;
import n7.m0_2;

/**
 * Each instance's behavior is fixed by the index given at construction. The same class serves as
 * scan, connection, notification and write callback, and index selects the branch in c(Object).
 */
public final class ConnectionHandler implements h8.d_2, AppUtils.DelayedCallback {

    public final int index;
    public final BleConnection owner;

    @Override
    public void onComplete() {
        // A new connection is built only while the owner is not connected and a write
        // characteristic has been found.
        if (!owner.isConnected()) {
            BluetoothGattCharacteristic characteristic = owner.writeCharacteristic;
            if (characteristic != null) {
                RcLogger rcLogger = RcLogger.instance;
                ArrayList parts = new ArrayList<>();

                // These are the standard GATT property bits: 2 is read, 12 covers write (8) and
                // write-without-response (4), and 16 is notify. For example, properties 26
                // (16+8+2) log as "Read Write Notify".
                if ((characteristic.getProperties() & 2) != 0) {
                    parts.add("Read");
                }
                if ((characteristic.getProperties() & 12) != 0) {
                    parts.add("Write");
                }
                if ((characteristic.getProperties() & 16) != 0) {
                    parts.add("Notify");
                }
                StringBuilder buffer = new StringBuilder();
                h9.g_2.k(parts, buffer, " ", "", "", -1, "...", null);
                String propertiesStr = buffer.toString();
                rcLogger.logDebug("makeConnection " + propertiesStr);
                // Packet size and MTU are both reset to 120 before each new connection.
                ChunkSizes.packetSize = 120;
                ChunkSizes.mtu = 120;

                m0_2 connection = owner.bleDevice;
                d8.i_2 connectionStateObservable = null;
                if (connection != null) {
                    d8.i_2<l0_2> stateObservable = connection.c(true);
                    if (stateObservable != null) {
                        d8.i_2 untilEvent = stateObservable.K(owner.eventSubject);
                        if (untilEvent != null) {
                            connectionStateObservable = untilEvent.j(k7.a_2.a);
                        }
                    }
                }

                // This is stored on the owner before subscribing because the connected branch
                // (index 5) reads owner.connectionObservable back to set up notifications.
                owner.connectionObservable = connectionStateObservable;
                // Success is handled by index 5 and failure by index 6. The subscription joins
                // serviceDisposables so it is disposed together with the other service
                // subscriptions.
                f8.c_2 connectionDisposable = connectionStateObservable.u(ConnectionValueFunction.instance)
                        .u(new CharacteristicSelector(owner, 0)).A(e8.a_2.a())
                        .F(new ConnectionHandler(owner, 5), new ConnectionHandler(owner, 6), j8.a_2.c, j8.a_2.d);
                owner.serviceDisposables.b(connectionDisposable);
            }
        }
    }

    /**
     * The type of param depends on index: a scan result (0), a Throwable (1, 2, 6 and default), a
     * connection state (3), a characteristic (5), or a write outcome (8).
     */
    @Override
    public void c(Object param) {
        String emptyName = "";
        switch (index) {
            case 0: {
                x7.e_2 scanResult = (x7.e_2) param;
                RcLogger.instance.logDebug("startScan() result: " + scanResult);
                // Every scan result reaches the helper, including results from devices other than
                // the saved one.
                if (owner.connectionHelper != null) {
                    owner.connectionHelper.onFrame(scanResult);
                }
                m0_2 device = scanResult.a;
                String deviceUuid = device.a();
                RccarPreferences preferences = RccarPreferences.instance;
                // A connection is started only for the saved device, and only while no connection
                // is already in progress.
                if (Objects.equals(deviceUuid, preferences.getConnectedUuid())) {
                    AppState instance = AppState.INSTANCE;
                    if (!AppState.isConnecting) {
                        if (owner.connectionHelper != null) {
                            String deviceName = device.e();
                            // A null device name is passed on as an empty string.
                            owner.connectionHelper.onText(deviceName != null ? deviceName : emptyName);
                        }
                        String macAddress = device.a();
                        owner.connect(macAddress);
                    }
                }
                return;
            }
            case 1: {
                Throwable throwable = (Throwable) param;
                // Only o7.l_2 errors are forwarded to the helper. Any other scan error is dropped
                // here.
                if (throwable instanceof o7.l_2) {
                    if (owner.connectionHelper != null) {
                        owner.connectionHelper.onStatus((o7.l_2) throwable);
                    }
                }
                return;
            }
            case 2: {
                Throwable throwable = (Throwable) param;
                owner.publishEvent();
                RcLogger.instance.logError("Connection error: " + throwable);
                return;
            }
            case 3: {
                l0_2.a_2 status = (l0_2.a_2) param;
                RcLogger rcLogger = RcLogger.instance;
                rcLogger.logDebug("onConnectionStateChange: " + status);
                if (FirmwareUpdater.instance == null) {
                    FirmwareUpdater.instance = new FirmwareUpdater();
                }

                FirmwareUpdater firmwareUpdater = FirmwareUpdater.instance;
                Handler handler;
                // On a disconnect during a firmware update, the final status decides the outcome.
                // RECEIVE_CONFIRM_COMPLETE counts as success, and any other non-NONE status counts
                // as failure. The status is reset to NONE before the listener is called, in both
                // paths.
                if (status == l0_2.a_2.DISCONNECTED && firmwareUpdater.updateStatus != FirmwareUpdater.UpdateStatus.NONE) {
                    rcLogger.logDebug("onConnectionStateChange: " + status + ", mUpdateStatus:" + firmwareUpdater.updateStatus);
                    FirmwareUpdater.UpdateStatus updateStatus = firmwareUpdater.updateStatus;
                    if (updateStatus == FirmwareUpdater.UpdateStatus.RECEIVE_CONFIRM_COMPLETE) {
                        rcLogger.logError("disconnect => update FW successfully ");
                        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                        firebaseCrashlytics.log("[Update FW] Successfully");
                        firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.NONE;

                        FirmwareUpdater.UpdateListener updateListener = firmwareUpdater.listener;
                        if (updateListener != null) {
                            updateListener.onStarted();
                        }
                    }
                    else if (updateStatus != FirmwareUpdater.UpdateStatus.RECEIVE_CONFIRM_COMPLETE) {
                        rcLogger.logError("disconnect while updating => Update Firmware failed");
                        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                        firebaseCrashlytics.log("[Update FW] Failed (DISCONNECTED)");
                        firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.NONE;
                        FirmwareUpdater.UpdateListener updateListener = firmwareUpdater.listener;
                        if (updateListener != null) {
                            updateListener.onCompleted();
                        }
                    }
                }

                // This branches on the enum position rather than the constant: ordinal 1 posts
                // CONNECTED and ordinal 2 posts DISCONNECTED. Reordering the enum's constants
                // changes which branch runs.
                int i = status.ordinal();
                if (i == 1) {
                    // Scanning stops once the link is up.
                    owner.stopScan2();
                    EventBusHelper eventBusHelper;
                    if (EventBusHelper.instance == null) {
                        EventBusHelper.instance = new EventBusHelper();
                    }

                    eventBusHelper = EventBusHelper.instance;
                    eventBusHelper.post(new EventMessage(BusEvent.CONNECTED));
                } else if (i == 2) {
                    if (HandlerHolder.instance == null) {
                        HandlerHolder.instance = new HandlerHolder();
                    }

                    HandlerHolder handlerHolder = HandlerHolder.instance;
                    // On disconnect, every timer tied to the link is torn down: heartbeat, retry
                    // and the connect monitor. Packet counters return to 0 and the receiver state
                    // to 1, and only then does scanning restart.
                    handlerHolder.clearHeartbeat();
                    handlerHolder.clearRetry();
                    handler = handlerHolder.connectHandler;
                    if (handler != null) {
                        // Passing null removes every pending callback and message on this handler.
                        handler.removeCallbacksAndMessages(null);
                    }

                    handlerHolder.connectHandler = null;
                    handlerHolder.previousPacketCount = 0;
                    handlerHolder.currentPacketCount = 0;
                    if (PacketReceiver.instance == null) {
                        PacketReceiver.instance = new PacketReceiver();
                    }

                    PacketReceiver packetReceiver = PacketReceiver.instance;
                    packetReceiver.state = 1;
                    EventBusHelper eventBusHelper;
                    if (EventBusHelper.instance == null) {
                        EventBusHelper.instance = new EventBusHelper(null);
                    }

                    eventBusHelper = EventBusHelper.instance;
                    eventBusHelper.post(new EventMessage(BusEvent.DISCONNECTED));
                    owner.startScan2();
                }
                return;
            }
            case 5: {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) param;
                RcLogger rcLogger = RcLogger.instance;
                rcLogger.logDebug("makeConnection() connected to " + characteristic.getUuid());
                owner.stopScan2();
                // Notifications are set up only when the link is up and a read characteristic
                // exists. The device is saved either way.
                if (owner.isConnected() && owner.readCharacteristic != null) {
                    d8.i_2 connectionObservable = owner.connectionObservable;
                    // Index 7 runs once notification setup emits. Each received notification is
                    // flattened and passed to RECEIVE_DATA, which hands the bytes to
                    // BleConnection.handleResult.
                    d8.i_2 notificationObservable = connectionObservable.t(new CharacteristicSelector(owner, 1), false, Integer.MAX_VALUE);
                    ConnectionHandler setupHandler = new ConnectionHandler(owner, 7);
                    h8.d_2<Object> emptyConsumer = j8.a_2.d;
                    h8.a_2 emptyAction = j8.a_2.c;
                    f8.c_2 notificationDisposable = notificationObservable.n(setupHandler, emptyConsumer, emptyAction, emptyAction)
                            .t(NotificationFlattener.INSTANCE, false, Integer.MAX_VALUE)
                            .F(CallbackAdapter2.RECEIVE_DATA, LambdaAdapter.DATA_ERROR, emptyAction, emptyConsumer);
                    // These are kept apart from serviceDisposables so notification subscriptions
                    // can be disposed on their own.
                    owner.notificationDisposables.b(notificationDisposable);
                }
                m0_2 bleDevice = owner.bleDevice;
                if (bleDevice != null) {
                    rcLogger.logError("saveConnection() >> saved connected device: " + bleDevice.e());
                    AppState instance = AppState.INSTANCE;
                    i0_2 fragmentQueue = AppState.fragmentQueue;

                    m0_2 savedDevice = owner.bleDevice;
                    String deviceName = emptyName;
                    m0_2 bleDevice2 = owner.bleDevice;
                    String _deviceName = bleDevice2.e();
                    if (_deviceName != null) {
                        deviceName = _deviceName;
                    }

                    bleDevice2 = owner.bleDevice;
                    String macAddresss = bleDevice2.a();
                    // If fragmentQueue is null, this throws before any of its fields are written.
                    Objects.requireNonNull(fragmentQueue);
                    rcLogger.logError("setConnectedToDevice(): name=" + deviceName + ", uuid=" + macAddresss);
                    // The device, its name (empty when null) and its address are all written
                    // before u() runs.
                    fragmentQueue.d = savedDevice;
                    fragmentQueue.b = deviceName;
                    fragmentQueue.c = macAddresss;
                    fragmentQueue.u();
                }
                return;
            }
            case 6: {
                Throwable throwable = (Throwable) param;
                RcLogger.instance.logError("onConnectionFailure: " + throwable.getMessage());
                owner.publishEvent();
                return;
            }
            case 7: {
                RcLogger rcLogger = RcLogger.instance;
                rcLogger.logDebug("observeReadData() Notification has been set up");
                rcLogger.logDebug("checkSendingData()");
                AppState instance = AppState.INSTANCE;
                // Clearing the flag lets a later matching scan result (index 0) start a connection
                // again.
                AppState.isConnecting = false;
                if (HandlerHolder.instance == null) {
                    HandlerHolder.instance = new HandlerHolder();
                }

                HandlerHolder handlerHolder = HandlerHolder.instance;
                handlerHolder.previousPacketCount = 0;
                handlerHolder.currentPacketCount = 0;
                if (HandlerHolder.instance == null) {
                    HandlerHolder.instance = new HandlerHolder();
                }

                HandlerHolder monitorHolder = HandlerHolder.instance;
                Handler handler = monitorHolder.connectHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // Any previous monitor is cancelled and dropped before a new one is posted, so
                // only one monitor loop runs on the main looper.
                monitorHolder.connectHandler = null;
                (monitorHolder.connectHandler = new Handler(Looper.getMainLooper())).post(new ConnectionMonitorTask(monitorHolder));
                // The heartbeat starts 200 ms after setup, and the delayed check runs at 2000 ms.
                AppUtils.postDelayed(200, CallbackAdapter2.START_HEARTBEAT);
                AppUtils.postDelayed(2000, LambdaAdapter.DELAYED_CHECK);
                return;
            }
            // Both write success (8) and write error (default) advance to the next package. A
            // failed write does not stop the transfer.
            case 8: {
                RcLogger.instance.logDebug("Write success");
                if (FirmwareUpdater.instance == null) {
                    FirmwareUpdater.instance = new FirmwareUpdater();
                }

                FirmwareUpdater firmwareUpdater = FirmwareUpdater.instance;
                firmwareUpdater.sendNextPackage();
                return;
            }
            default: {
                Throwable throwable = (Throwable) param;
                RcLogger.instance.logDebug("Write error: " + throwable);
                if (FirmwareUpdater.instance == null) {
                    FirmwareUpdater.instance = new FirmwareUpdater();
                }

                FirmwareUpdater firmwareUpdater = FirmwareUpdater.instance;
                firmwareUpdater.sendNextPackage();
                return;
            }
        }
    }

    public ConnectionHandler(BleConnection owner, int index) {
        this.index = index;
        this.owner = owner;
    }

}
