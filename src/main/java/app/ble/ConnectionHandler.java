/*
 * Turns RxAndroidBle scan, connection-state, connect and write events into app state changes, and
 * each instance's index chooses which event it handles. onComplete runs as a delayed callback and
 * opens the link through a shared, replayed connection observable. It then requests the MTU, picks
 * a characteristic, and hands success to an index 5 instance and failure to an index 6 instance.
 * Index 5 subscribes to notifications on that same shared connection, and index 7 runs once setup
 * is reported to start the write queue, pairing and heartbeat. State lives on the BleManager owner
 * and on lazily created singletons: HandlerHolder, FirmwareUpdater, PacketReceiver and
 * EventBusHelper.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import app.bus.BusEvent;
import app.bus.EventBusHelper;
import app.bus.EventMessage;
import app.download.AppState;
import app.download.AppUtils;
import app.download.ConnectedDevice;
import app.download.ChunkSizes;
import app.download.RcLogger;
import app.download.RccarPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rx.ReplayingShare;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Each instance's behavior is fixed by the index given at construction. The same class serves as
 * scan, connection, notification and write callback, and index selects the branch in
 * accept(Object).
 */
public final class ConnectionHandler implements Consumer, AppUtils.DelayedCallback {

    /**
     * Selects the branch in accept(Object); onComplete does not read it, so an instance of any
     * index starts the same connection.
     */
    public final int index;
    /**
     * Manager whose device, characteristics, observables and disposable sets are read or filled by
     * every branch.
     */
    public final BleManager owner;

    /**
     * Starts a connection only when the owner reports no connection and a write characteristic is
     * already known; otherwise it does nothing. The characteristic's properties are logged as
     * space-joined words, e.g. read and notify bits give "makeConnection Read Notify".
     */
    @Override
    public void onComplete() {
        if (!owner.isConnected()) {
            BluetoothGattCharacteristic characteristic = owner.writeCharacteristic;
            if (characteristic != null) {
                RcLogger rcLogger = RcLogger.instance;
                ArrayList parts = new ArrayList<>();

                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    parts.add("Read");
                }
                // Any bit of the mask 12 counts as Write, so a single Write label is added however
                // many of those bits are set.
                if ((characteristic.getProperties() & 12) != 0) {
                    parts.add("Write");
                }
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    parts.add("Notify");
                }
                StringBuilder buffer = new StringBuilder();
                CollectionsKt.joinTo(parts, buffer, " ", "", "", -1, "...", null);
                String propertiesStr = buffer.toString();
                rcLogger.logDebug("makeConnection " + propertiesStr);
                // Packet size and MTU are both set to 120 before each connection, so the MTU
                // request below always asks for this value.
                ChunkSizes.packetSize = 120;
                ChunkSizes.mtu = 120;

                RxBleDevice connection = owner.device;
                Observable connectionObservable = null;
                if (connection != null) {
                    // establishConnection(true) uses auto-connect, so the call waits for the
                    // device to come in range instead of failing quickly.
                    Observable<RxBleConnection> stateObservable = connection.establishConnection(true);
                    if (stateObservable != null) {
                        // takeUntil completes the stream when eventSubject emits, and ending the
                        // subscription releases the RxAndroidBle connection, so an emission on
                        // that subject ends the link.
                        Observable untilEvent = stateObservable.takeUntil(owner.eventSubject);
                        if (untilEvent != null) {
                            // ReplayingShare keeps one underlying connection and hands the last
                            // RxBleConnection to later subscribers, which lets index 5 subscribe
                            // for notifications without opening a second link.
                            connectionObservable = untilEvent.compose(ReplayingShare.instance());
                        }
                    }
                }

                // Stored on the owner because index 5 reads connectionObservable from there to set
                // up notifications.
                owner.connectionObservable = connectionObservable;
                // Success is handled by index 5 and failure by index 6. The subscription joins
                // serviceDisposables so it is disposed together with the other service
                // subscriptions.
                // The link first asks for the MTU set above, so a command longer than the default
                // 20 bytes (the throttle curve) goes out in one write.
                Disposable connectionDisposable = connectionObservable.flatMapSingle(c -> ((RxBleConnection) c).requestMtu(ChunkSizes.mtu).map(mtu -> c)).flatMapSingle(ConnectionValueFunction.instance)
                        .flatMapSingle(new CharacteristicSelector(owner, 0)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConnectionHandler(owner, 5), new ConnectionHandler(owner, 6), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                owner.serviceDisposables.add(connectionDisposable);
            }
        }
    }

    /**
     * Casts param to the type its index expects, so an instance handed the wrong kind of value
     * throws ClassCastException.
     */
    @Override
    public void accept(Object param) {
        String emptyName = "";
        switch (index) {
            // Scan result: every result goes to the listener. A result whose MAC address matches
            // the saved connected address calls owner.connect only while AppState.isConnecting is
            // false, so repeated matches during a connect are ignored.
            case 0: {
                ScanResult scanResult = (ScanResult) param;
                RcLogger.instance.logDebug("startScan() result: " + scanResult);
                if (owner.scanListener != null) {
                    owner.scanListener.onScanResult(scanResult);
                }
                RxBleDevice device = scanResult.getBleDevice();
                String deviceUuid = device.getMacAddress();
                RccarPreferences preferences = RccarPreferences.instance;
                if (Objects.equals(deviceUuid, preferences.getConnectedUuid())) {
                    AppState instance = AppState.instance;
                    if (!AppState.isConnecting) {
                        if (owner.scanListener != null) {
                            String deviceName = device.getName();
                            // A device with no advertised name is reported with an empty string.
                            owner.scanListener.onReconnect(deviceName != null ? deviceName : emptyName);
                        }
                        String macAddress = device.getMacAddress();
                        owner.connect(macAddress);
                    }
                }
                return;
            }
            case 1: {
                Throwable throwable = (Throwable) param;
                // Only BleScanException errors are forwarded to the helper. Any other scan error is dropped
                // here.
                if (throwable instanceof BleScanException) {
                    if (owner.scanListener != null) {
                        owner.scanListener.onScanError((BleScanException) throwable);
                    }
                }
                return;
            }
            // Error on the connection-state stream: publishes the owner's event, then logs the
            // throwable.
            case 2: {
                Throwable throwable = (Throwable) param;
                owner.publishEvent();
                RcLogger.instance.logError("Connection error: " + throwable);
                return;
            }
            // Connection state change. A DISCONNECTED state during a firmware update ends that
            // update: RECEIVE_CONFIRM_COMPLETE is logged as success and any other status as
            // failure. Both paths reset the status to NONE, so a later disconnect is not counted
            // again.
            case 3: {
                RxBleConnection.RxBleConnectionState status = (RxBleConnection.RxBleConnectionState) param;
                RcLogger rcLogger = RcLogger.instance;
                rcLogger.logDebug("onConnectionStateChange: " + status);
                if (FirmwareUpdater.instance == null) {
                    FirmwareUpdater.instance = new FirmwareUpdater();
                }

                FirmwareUpdater firmwareUpdater = FirmwareUpdater.instance;
                Handler handler;
                if (status == RxBleConnection.RxBleConnectionState.DISCONNECTED && firmwareUpdater.updateStatus != FirmwareUpdater.UpdateStatus.NONE) {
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

                // Relies on RxAndroidBle's enum order CONNECTING, CONNECTED, DISCONNECTED,
                // DISCONNECTING, so 1 is CONNECTED and 2 is DISCONNECTED; CONNECTING and
                // DISCONNECTING do nothing here.
                int i = status.ordinal();
                if (i == 1) {
                    // Scanning stops once connected and restarts after a disconnect, so the owner
                    // keeps looking for the saved device while unlinked.
                    owner.stopScan();
                    EventBusHelper eventBusHelper;
                    if (EventBusHelper.instance == null) {
                        EventBusHelper.instance = new EventBusHelper(null);
                    }

                    eventBusHelper = EventBusHelper.instance;
                    eventBusHelper.post(new EventMessage(BusEvent.CONNECTED));
                } else if (i == 2) {
                    // Disconnect cleanup clears the pairing and heartbeat loops, removes all
                    // pending write-queue messages and zeroes the packet counters, so a reconnect
                    // starts counting from zero. The receiver state is then set to 1 before
                    // DISCONNECTED is posted and scanning resumes.
                    if (HandlerHolder.instance == null) {
                        HandlerHolder.instance = new HandlerHolder();
                    }

                    HandlerHolder handlerHolder = HandlerHolder.instance;
                    handlerHolder.clearPairing();
                    handlerHolder.clearHeartbeat();
                    handler = handlerHolder.writeHandler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }

                    handlerHolder.writeHandler = null;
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
                    owner.startScan();
                }
                return;
            }
            // Characteristic chosen after the connect and MTU request succeeded.
            case 5: {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) param;
                RcLogger rcLogger = RcLogger.instance;
                rcLogger.logDebug("makeConnection() connected to " + characteristic.getUuid());
                owner.stopScan();
                // Notifications are set up only when the owner still reports a connection and a
                // notify characteristic is known. setupHandler (index 7) runs on each emission of
                // the setup observable, and received values go to LinkAction.RECEIVE_DATA, which
                // passes them to BleManager.onDataReceived.
                if (owner.isConnected() && owner.notifyCharacteristic != null) {
                    Observable connectionObservable = owner.connectionObservable;
                    Observable notificationObservable = connectionObservable.flatMap(new CharacteristicSelector(owner, 1), false, Integer.MAX_VALUE);
                    ConnectionHandler setupHandler = new ConnectionHandler(owner, 7);
                    Consumer<Object> emptyConsumer = Functions.emptyConsumer();
                    Action emptyAction = Functions.EMPTY_ACTION;
                    Disposable notificationDisposable = notificationObservable.doOnNext(setupHandler)
                            .flatMap(ValueSelector.observableSelector, false, Integer.MAX_VALUE)
                            .subscribe(LinkAction.RECEIVE_DATA, ProtocolAction.readErrorAction, emptyAction, emptyConsumer);
                    owner.notifyDisposables.add(notificationDisposable);
                }
                RxBleDevice bleDevice = owner.device;
                if (bleDevice != null) {
                    rcLogger.logError("saveConnection() >> saved connected device: " + bleDevice.getName());
                    AppState instance = AppState.instance;
                    ConnectedDevice fragmentQueue = AppState.currentDevice;

                    RxBleDevice savedDevice = owner.device;
                    String deviceName = emptyName;
                    RxBleDevice bleDevice2 = owner.device;
                    String _deviceName = bleDevice2.getName();
                    if (_deviceName != null) {
                        deviceName = _deviceName;
                    }

                    bleDevice2 = owner.device;
                    String macAddresss = bleDevice2.getMacAddress();
                    // Throws NullPointerException when AppState.currentDevice is unset, before the
                    // log and before any field below is written.
                    Objects.requireNonNull(fragmentQueue);
                    rcLogger.logError("setConnectedToDevice(): name=" + deviceName + ", uuid=" + macAddresss);
                    // The device, its name (empty when null) and its address are all written
                    // before save() runs.
                    fragmentQueue.device = savedDevice;
                    fragmentQueue.name = deviceName;
                    fragmentQueue.address = macAddresss;
                    fragmentQueue.save();
                }
                return;
            }
            // Failure while connecting or selecting the characteristic: logs only the message,
            // then publishes the owner's event.
            case 6: {
                Throwable throwable = (Throwable) param;
                RcLogger.instance.logError("onConnectionFailure: " + throwable.getMessage());
                owner.publishEvent();
                return;
            }
            // Notification setup done: clears isConnecting so matching scan results can trigger a
            // connect again, and zeroes the packet counters.
            case 7: {
                RcLogger rcLogger = RcLogger.instance;
                rcLogger.logDebug("observeReadData() Notification has been set up");
                rcLogger.logDebug("checkSendingData()");
                AppState instance = AppState.instance;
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
                // Pending messages of any previous write handler are removed before it is replaced
                // by a new main-looper handler running WriteQueueTask, so nothing queued on the
                // old handler runs after the swap.
                Handler handler = monitorHolder.writeHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                monitorHolder.writeHandler = null;
                (monitorHolder.writeHandler = new Handler(Looper.getMainLooper())).post(new WriteQueueTask(monitorHolder));
                // The pairing loop starts 200 ms after setup, and the heartbeat at 2000 ms.
                AppUtils.runDelayed(200, LinkAction.START_PAIRING);
                AppUtils.runDelayed(2000, ProtocolAction.heartbeatAction);
                return;
            }
            // Write success: tells the firmware updater that a BLE write finished.
            case 8: {
                RcLogger.instance.logDebug("Write success");
                if (FirmwareUpdater.instance == null) {
                    FirmwareUpdater.instance = new FirmwareUpdater();
                }

                FirmwareUpdater firmwareUpdater = FirmwareUpdater.instance;
                firmwareUpdater.onBleDataWriteSuccessfully();
                return;
            }
            // Any other index, used for write errors, logs the throwable and then makes the same
            // FirmwareUpdater call as index 8.
            default: {
                Throwable throwable = (Throwable) param;
                RcLogger.instance.logDebug("Write error: " + throwable);
                if (FirmwareUpdater.instance == null) {
                    FirmwareUpdater.instance = new FirmwareUpdater();
                }

                FirmwareUpdater firmwareUpdater = FirmwareUpdater.instance;
                firmwareUpdater.onBleDataWriteSuccessfully();
                return;
            }
        }
    }

    /**
     * Stores only the index and owner; nothing is subscribed until the instance is handed to Rx or
     * run as a callback.
     */
    public ConnectionHandler(BleManager owner, int index) {
        this.index = index;
        this.owner = owner;
    }

}
