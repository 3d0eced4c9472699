/*
 * Keeps one shared Bluetooth LE link to the car: it scans for devices, connects to a device chosen
 * by its identifier, and decodes each notification chunk the car sends. Scan and connection
 * results reach ConnectionHandler and CallbackAdapter on the Android main thread, while the
 * AppState flags isScanning and isConnecting tell the rest of the app which phase is running.
 * Incoming bytes enter through the static onDataReceived. It either switches the car into
 * bootloader mode, hands the bytes to PacketReceiver, or joins chunks into one protocol frame in
 * PacketReceiver's TransferState, parses that frame into a typed message and posts it on the event
 * bus. Every chunk is then also offered to FirmwareUpdater, which drives a YMODEM-style upload one
 * reply at a time; eventSubject is signalled when that upload reports an error or finishes.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import app.board.BoardKind;
import app.board.Motor;
import app.bus.BusEvent;
import app.bus.EventBusHelper;
import app.bus.EventMessage;
import app.download.AppState;
import app.download.AppUtils;
import app.download.ProtocolFormatter;
import app.download.RcLogger;
import app.download.RccarPreferences;
import app.frame.Frame;
import app.message.Message;
import app.protocol.AckMessage;
import app.protocol.AdvanceTransfer;
import app.protocol.AdvanceV2Transfer;
import app.protocol.CommandMessage;
import app.protocol.HeartbeatTransferMessage;
import app.protocol.HeartbeatV2TransferMessage;
import app.protocol.LedDataMessage;
import app.protocol.MiscCommandMessage;
import app.protocol.PairAckDataNoPass;
import app.protocol.PairAckDataPass;
import app.protocol.PairNak;
import app.protocol.RunningTransfer;
import app.protocol.RunningV2Transfer;
import app.protocol.RxKeyAckMessage;
import app.protocol.RxKeyNakMessage;
import app.protocol.SettingData;
import app.protocol.SettingV2Data;
import app.protocol.SmartControlTransfer;
import app.protocol.SteeringTransfer;
import app.protocol.TelemetryTransfer;
import app.protocol.ThrottleCurveTransfer;
import app.protocol.ThrottleTransfer;
import app.transport.ScanListener;
import app.update.UpdateMode;
import app.util.LabelFormatter;

import com.evdaro.racingcar.android.ApplicationRacingCar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Objects;

public final class BleManager {
  /**
   * Shared manager; onDataReceived creates it through the marker constructor when it is still
   * null, then calls publishEvent on it.
   */
  public static BleManager instance;
  /**
   * Set by connect from the identifier it is given; isConnected returns false while it is null.
   */
  public RxBleDevice device;
  /**
   * Emits Unit from publishEvent; a PublishSubject passes each value only to observers subscribed
   * at that moment, so a later subscriber misses earlier signals.
   */
  public final PublishSubject<Unit> eventSubject = PublishSubject.create();
  /**
   * Holds the subscription that connect makes to open the connection.
   */
  public final CompositeDisposable connectDisposables = new CompositeDisposable();
  public final CompositeDisposable serviceDisposables = new CompositeDisposable();
  /**
   * Holds the connection-state subscription made in connect.
   */
  public CompositeDisposable stateDisposables = new CompositeDisposable();
  public CompositeDisposable notifyDisposables = new CompositeDisposable();
  public BluetoothGattCharacteristic notifyCharacteristic;
  public BluetoothGattCharacteristic writeCharacteristic;
  /**
   * startScan treats a non-null value as a scan in progress and returns early; stopScan disposes
   * it and sets it back to null.
   */
  public Disposable scanSubscription;
  /**
   * Optional; stopScan calls onScanStopped on it only when it is set.
   */
  public ScanListener scanListener;
  public Observable<RxBleConnection> connectionObservable;

  /**
   * Takes a marker that it ignores; onDataReceived calls it with null to create the shared
   * instance.
   */
  public BleManager(DefaultConstructorMarker marker) {}

  // Kotlin callers (SettingItemClickListener, MultiTaskRunnable) make the shared manager with no argument.
  public BleManager() {}

  /**
   * Connects to the device with the given identifier and watches its connection state. The device
   * comes from the app's shared RxBleClient and is stored in device before anything subscribes. If
   * the lookup gives null, checkNotNull throws and no subscription is made.
   */
  public final void connect(String uuid) {
    RcLogger.instance.logDebug(Intrinsics.stringPlus("connectAndDiscoverServices(): ", uuid));
    // Under way until the notifications are set up (ConnectionHandler index 7): the scan that the
    // discovery link's end restarts must not start a second connection to the saved car.
    AppState.isConnecting = true;
    RxBleDevice device = ApplicationRacingCar.getRxBleClient().getBleDevice(uuid);
    this.device = device;
    Intrinsics.checkNotNull(device);
    // establishConnection(false) asks for a direct connection rather than auto-connect; take(1)
    // ends the stream after the first value mapped by ConnectionValueFunction, which goes on the
    // main thread to CallbackAdapter with the identifier, while errors go to ConnectionHandler
    // case 2.
    this.connectDisposables.add(device.establishConnection(false)
        .flatMapSingle(ConnectionValueFunction.instance).take(1L).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CallbackAdapter(uuid, this), new ConnectionHandler(this, 2),
            Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    RxBleDevice bleDevice = this.device;
    Intrinsics.checkNotNull(bleDevice);
    // State changes for the same device go to ConnectionHandler case 3 on the main thread, held in
    // stateDisposables apart from the connection subscription.
    this.stateDisposables.add(bleDevice.observeConnectionStateChanges()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ConnectionHandler(this, 3), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
  }

  /**
   * True only when connect has set a device and the library reports it CONNECTED; any other state,
   * including connecting, gives false.
   */
  public final boolean isConnected() {
    RxBleDevice bleDevice = this.device;
    if (bleDevice != null && bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED) {
      return true;
    }
    return false;
  }

  public final void startScan() {
    Disposable subscription = this.scanSubscription;
    // The left operand is true only when scanSubscription is non-null, so the method logs both
    // conditions and returns while a scan is held or a connection is up.
    if (!((subscription == null ? null : Boolean.TRUE) == null) || isConnected()) {
      RcLogger rcLogger = RcLogger.instance;
      StringBuilder builder = new StringBuilder("startScan() isScanning: ");
      builder.append(this.scanSubscription != null);
      builder.append(", isBLEConnected: ");
      builder.append(isConnected());
      rcLogger.logError(builder.toString());
      return;
    }
    RcLogger.instance.logDebug("startScan()");
    // Set while a scan runs: the pairing, heartbeat and bootloader checks wait for it to end.
    AppState.isScanning = true;
    // The ScanFilter is built with no criteria set, and results are moved to the main thread
    // before ConnectionHandler sees them.
    Observable scanObservable = ApplicationRacingCar.getRxBleClient().scanBleDevices(new ScanSettings.Builder().setScanMode(2)
            .setCallbackType(1).build(), new ScanFilter.Builder()
            .build()).observeOn(AndroidSchedulers.mainThread());
    StopScanTask processorTask = new StopScanTask(this);
    Objects.requireNonNull(scanObservable);
    // doFinally runs StopScanTask whenever the scan stream ends, including disposal from stopScan;
    // scan results go to ConnectionHandler case 0 and scan errors to case 1.
    this.scanSubscription = scanObservable.doFinally(processorTask).subscribe(new ConnectionHandler(this, 0), new ConnectionHandler(this, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer());
  }

  /**
   * Clearing scanSubscription is what allows startScan to run again. The scan listener is told
   * only if one has been set.
   */
  public final void stopScan() {
    RcLogger.instance.logDebug("stopScan()");
    Disposable subscription = this.scanSubscription;
    if (subscription != null) {
      // Disposing runs the doFinally action attached in startScan before the field is cleared.
      subscription.dispose();
    }
    this.scanSubscription = null;
    // Cleared so the bootloader and ID branches of onDataReceived, which skip while a scan runs,
    // can act again.
    AppState.isScanning = false;
    ScanListener listener = this.scanListener;
    if (listener == null) {
      return;
    }
    listener.onScanStopped();
  }

  /**
   * onDataReceived calls this on the shared instance after an upload error reply or the final
   * reset reply.
   */
  public final void publishEvent() {
    Unit unit = Unit.INSTANCE;
    this.eventSubject.onNext(unit);
  }

  /**
   * Handles each notification chunk in two stages. First it routes the chunk by its content and
   * PacketReceiver.state: a bootloader signal, an eight-byte ID packet, a piece of a protocol
   * frame, or anything else for handleData. Then, whatever that stage did, the same chunk is
   * checked against FirmwareUpdater's upload state. Each helper singleton is created with a null
   * check just before its use.
   */
  public static final void onDataReceived(byte[] byteArray) {
    if (PacketReceiver.instance == null) {
      PacketReceiver.instance = new PacketReceiver();
    }
    PacketReceiver packetReceiver = PacketReceiver.instance;
    Intrinsics.checkNotNull(packetReceiver);
    Intrinsics.checkNotNullExpressionValue(byteArray, "bytes");
    Intrinsics.checkNotNullParameter(byteArray, "data");
    RcLogger rcLogger = RcLogger.instance;
    StringBuilder builder = new StringBuilder("onBleDataReceived: ");
    builder.append(AppUtils.bytesToDebugString(byteArray));
    builder.append(' ');
    rcLogger.logDebug(builder.toString());
    // Bootloader signal: a non-empty chunk whose first and last bytes are 67, seen while
    // PacketReceiver is in state 1 and no scan runs. A single byte 67, which the upload code below
    // logs as C, qualifies because it is both first and last, and it still passes through the
    // firmware checks below.
    if (!(byteArray.length == 0) && byteArray[0] == 67 && byteArray[byteArray.length - 1] == 67
        && packetReceiver.state == 1 && !AppState.isScanning) {
      AppState appState = AppState.instance;
      rcLogger.logError("onBleDataReceived receive 67 => sendPacketAToDevice");
      // Moving PacketReceiver to state 2 sends later chunks to the ID branch or handleData instead
      // of frame assembly; HandlerHolder's pairing and heartbeat state is cleared next.
      appState.setAppMode(UpdateMode.BOOTLOADER_MODE);
      packetReceiver.state = 2;
      if (HandlerHolder.instance == null) {
        HandlerHolder.instance = new HandlerHolder();
      }
      HandlerHolder pairingHolder = HandlerHolder.instance;
      Intrinsics.checkNotNull(pairingHolder);
      pairingHolder.clearPairing();
      if (HandlerHolder.instance == null) {
        HandlerHolder.instance = new HandlerHolder();
      }
      HandlerHolder heartbeatHolder = HandlerHolder.instance;
      Intrinsics.checkNotNull(heartbeatHolder);
      heartbeatHolder.clearHeartbeat();
      if (CommandSender.instance == null) {
        CommandSender.instance = new CommandSender();
      }
      CommandSender commandSender = CommandSender.instance;
      Intrinsics.checkNotNull(commandSender);
      // Answers with the single byte 65, which the log above calls packet A, then posts
      // CallbackRunnable case 0 to the main thread.
      commandSender.enqueueChunks(new byte[]{65});
      new Handler(Looper.getMainLooper()).post(new CallbackRunnable(packetReceiver, 0));
    } else if (byteArray.length == 8 && byteArray[6] == 13 && byteArray[7] == 10 && packetReceiver.state == 2
        && !AppState.isScanning) {
      rcLogger.logError("onBleDataReceived detect last bytes is [13, 10] to get ID in the next packets");
      packetReceiver.handleData(byteArray);
    } else if (packetReceiver.state == 1) {
      packetReceiver.state = 1;
      TransferState transferState = packetReceiver.store;
      // A chunk of one or two bytes with no frame under way (status not 2) only resets the store;
      // while a frame is being gathered, such a chunk is appended like any other.
      if (byteArray.length <= 2 && transferState.status != 2) {
        transferState.clearTransferState();
      } else {
        // Status 2 marks a frame being gathered and stays set until the frame completes or the
        // store is cleared.
        transferState.status = 2;
        // A new frame starts when the chunk has more than seven bytes and either nothing is
        // buffered, or it begins with 251 and holds 234, 237 or 235 at index 5, which the parser
        // reads as the response code. Such a chunk replaces any partial data.
        if (byteArray.length > 7 && (transferState.data == null || byteArray[0] == -5 && byteArray[5] == -22
            || byteArray[0] == -5 && byteArray[5] == -19 || byteArray[0] == -5 && byteArray[5] == -21)) {
          // The expected total size is the byte at index 1 plus 8, so a byte of 23 gives 31.
          transferState.size = byteArray[1] + 8;
          transferState.data = byteArray;
        } else {
          // A continuation chunk is appended after the buffered bytes. With nothing buffered it is
          // dropped, and the check further down then clears the store.
          byte[] bArr = transferState.data;
          if (bArr != null) {
            byte[] bArr2 = new byte[bArr.length + byteArray.length];
            System.arraycopy(bArr, 0, bArr2, 0, bArr.length);
            System.arraycopy(byteArray, 0, bArr2, bArr.length, byteArray.length);
            transferState.data = bArr2;
          }
        }
        boolean frameComplete = false;
        if (transferState.status == 2) {
          byte[] bArr3 = transferState.data;
          // Complete only when the buffer holds exactly the expected size; a buffer that
          // overshoots never completes and is cleared further down.
          frameComplete = bArr3 != null && bArr3.length == transferState.size;
        }
        if (frameComplete) {
          byte[] frameBytes = transferState.data;
          Intrinsics.checkNotNull(frameBytes);
          Intrinsics.checkNotNullParameter(frameBytes, "data");
          // Byte-wise parser starting at the 251 marker; after the switch, frame is only
          // non-null when a frame has just been completed, otherwise the partial frame
          // is carried in inProgress.
          Frame frame = null;
          int parseState = 1;
          int index = 0;
          while (true) {
            // Masking reads the signed byte as 0 to 255, so 251 compares correctly against the
            // start marker.
            int value = frameBytes[index] & 0xff;
            Frame inProgress;
            switch (LabelFormatter.next(parseState)) {
              // Bytes before the start marker are skipped.
              case 0:
                if (value == Frame.START_MARKER) {
                  parseState = 2;
                }
                inProgress = frame;
                frame = null;
                break;
              // The Frame is built from the byte after the marker, the same byte the size check
              // adds 8 to.
              case 1:
                frame = new Frame(value);
                parseState = 3;
                inProgress = frame;
                frame = null;
                break;
              case 2:
                frame.status = value;
                parseState = 4;
                inProgress = frame;
                frame = null;
                break;
              case 3:
                frame.boardId = value;
                parseState = 5;
                inProgress = frame;
                frame = null;
                break;
              case 4:
                frame.command = value;
                parseState = 6;
                inProgress = frame;
                frame = null;
                break;
              case 5:
                frame.responseCode = value;
                // A zero length skips the payload step.
                parseState = frame.length == 0 ? 8 : 7;
                inProgress = frame;
                frame = null;
                break;
              case 6:
                // Payload bytes are written until the payload buffer's position reaches
                // frame.length.
                frame.payload.write((byte) value);
                if (frame.payload.buffer.position() >= frame.length) {
                  parseState = 8;
                }
                inProgress = frame;
                frame = null;
                break;
              case 7:
                // One byte after the payload is read and not checked.
                parseState = 9;
                inProgress = frame;
                frame = null;
                break;
              case 8:
                inProgress = frame;
                parseState = 1;
                break;
              default:
                inProgress = frame;
                frame = null;
                break;
            }
            index++;
            // If the bytes run out before the final step, frame stays null and no message is made.
            if (index >= frameBytes.length || frame != null) {
              break;
            }
            frame = inProgress;
          }
          Message message = null;
          // The message class is chosen from the command and the payload length. For example,
          // command 5 with length 7 matches neither 0 nor 1, falls through 7, 8, 9, 6, 48, 11, 49
          // and 50, and becomes a ThrottleTransfer under 51. An unlisted command, or a length that
          // fits nothing down to 58, leaves message null.
          if (frame != null) {
            int length = frame.length;
            // A type whose checks do not match falls through to the checks of the following types
            switch (frame.command) {
              // Command 1 never falls through: lengths 26 and 22 give the two pair-ack classes, a
              // one-byte payload with response code 235 gives PairNak, and anything else gives a
              // MiscCommandMessage.
              case 1:
                if (length == 26) {
                  message = new PairAckDataPass(frame);
                  break;
                }
                if (length == 22) {
                  message = new PairAckDataNoPass(frame);
                  break;
                }
                if (frame.responseCode == 235 && length == 1) {
                  message = new PairNak(frame);
                  break;
                }
                message = new MiscCommandMessage(frame, 2);
                break;
              case 2:
                message = new MiscCommandMessage(frame, 2);
                break;
              case 3:
                if (length == 0) {
                  message = new AckMessage(frame, 6);
                  break;
                }
                if (length == 1) {
                  message = new CommandMessage(frame, 10);
                  break;
                }
                // fall through
              case 4:
                if (length == 2) {
                  message = new HeartbeatTransferMessage(frame);
                  break;
                }
                if (length == 3) {
                  message = new HeartbeatV2TransferMessage(frame);
                  break;
                }
                // fall through
              case 5:
                if (length == 0) {
                  message = new AckMessage(frame, 4);
                  break;
                }
                if (length == 1) {
                  message = new CommandMessage(frame, 8);
                  break;
                }
                // fall through
              case 7:
                if (length == 0) {
                  message = new MiscCommandMessage(frame, 1);
                  break;
                }
                if (length == 1) {
                  message = new CommandMessage(frame, 4);
                  break;
                }
                // fall through
              case 8:
                if (length == 0) {
                  message = new MiscCommandMessage(frame, 0);
                  break;
                }
                if (length == 1) {
                  message = new CommandMessage(frame, 2);
                  break;
                }
                // fall through
              case 9:
                if (length == 0) {
                  message = new AckMessage(frame, 0);
                  break;
                }
                if (length == 1) {
                  message = new CommandMessage(frame, 3);
                  break;
                }
                // fall through
              case 6:
                if (length == 0) {
                  message = new AckMessage(frame, 5);
                  break;
                }
                if (length == 1) {
                  message = new CommandMessage(frame, 9);
                  break;
                }
                // fall through
              case 48:
                if (length == 0) {
                  message = new AckMessage(frame, 1);
                  break;
                }
                // A one-byte reply under 48 is told apart by its response code: 235 and 234 give
                // different CommandMessage kinds, and other codes fall on toward 11.
                if (length == 1 && frame.responseCode == 235) {
                  message = new CommandMessage(frame, 7);
                  break;
                }
                if (length == 1 && frame.responseCode == 234) {
                  message = new CommandMessage(frame, 6);
                  break;
                }
                // fall through
              case 11:
                if (length == 20) {
                  message = new RxKeyAckMessage(frame);
                  break;
                }
                if (length == 0 && frame.responseCode == 235) {
                  message = new RxKeyNakMessage(frame);
                  break;
                }
                // fall through
              case 49:
                if (length == 23) {
                  message = new TelemetryTransfer(frame);
                  break;
                }
                // fall through
              case 50:
                if (length == 9) {
                  message = new RunningTransfer(frame);
                  break;
                }
                if (length == 10) {
                  message = new RunningV2Transfer(frame);
                  break;
                }
                // fall through
              case 51:
                if (length == 7) {
                  message = new ThrottleTransfer(frame);
                  break;
                }
                // fall through
              case 52:
                if (length == 16) {
                  message = new ThrottleCurveTransfer(frame);
                  break;
                }
                // fall through
              case 53:
                if (length == 6) {
                  message = new SteeringTransfer(frame);
                  break;
                }
                // fall through
              case 54:
                if (length == 1) {
                  message = new CommandMessage(frame, 0);
                  break;
                }
                // fall through
              case 55:
                if (length == 3) {
                  message = new SettingData(frame);
                  break;
                }
                if (length == 4) {
                  message = new SettingV2Data(frame);
                  break;
                }
                // fall through
              case 56:
                if (length == 6) {
                  message = new LedDataMessage(frame);
                  break;
                }
                // fall through
              case 57:
                if (length == 8) {
                  message = new SmartControlTransfer(frame);
                  break;
                }
                // fall through
              case 58:
                if (length == 10) {
                  message = new AdvanceTransfer(frame);
                  break;
                }
                if (length == 11) {
                  message = new AdvanceV2Transfer(frame);
                  break;
                }
                // Command 58 is the last group; an unmatched length ends here with no message.
                break;
              default:
                break;
            }
          }
          // Whatever the parse gave, the buffer is emptied and status 3 marks a finished frame,
          // possibly with a null message.
          transferState.data = null;
          transferState.size = 0;
          transferState.pending = message;
          transferState.status = 3;
        } else if (byteArray.length < 20 || transferState.data == null
            || transferState.data.length > transferState.size) {
          transferState.clearTransferState();
        }
        TransferState receivedState = packetReceiver.store;
        // Status 3 is set only in the completion step above, so this runs once for each finished
        // frame.
        if (receivedState.status == 3) {
          Message received = receivedState.pending;
          if (received != null) {
            rcLogger.logDebug(Intrinsics.stringPlus("Board->App: >> ", received));
            FirebaseCrashlytics.getInstance().log(Intrinsics.stringPlus("Board->App: >> ", received));
            // Every decoded message sets application mode and adds one to HandlerHolder's packet
            // count.
            AppState.instance.setAppMode(UpdateMode.APPLICATION_MODE);
            if (HandlerHolder.instance == null) {
              HandlerHolder.instance = new HandlerHolder();
            }
            HandlerHolder handlerHolder = HandlerHolder.instance;
            Intrinsics.checkNotNull(handlerHolder);
            handlerHolder.currentPacketCount++;
            // Dispatch uses the message's own command: 1 for pairing, 4 for heartbeats, and the
            // rest are posted on the event bus when their class matches.
            int messageType = received.command;
            if (messageType == 1) {
              PairNak pairNak = received instanceof PairNak ? (PairNak) received : null;
              if (pairNak != null) {
                // Error 1 posts CHANGE_PASS_REQUEST and error 2 posts WRONG_PASS; other codes post
                // nothing.
                short code = pairNak.error;
                if (code == 1) {
                  if (EventBusHelper.instance == null) {
                    EventBusHelper.instance = new EventBusHelper(null);
                  }
                  EventBusHelper eventBusHelper = EventBusHelper.instance;
                  Intrinsics.checkNotNull(eventBusHelper);
                  eventBusHelper.post(new EventMessage(BusEvent.CHANGE_PASS_REQUEST));
                } else if (code == 2) {
                  if (EventBusHelper.instance == null) {
                    EventBusHelper.instance = new EventBusHelper(null);
                  }
                  EventBusHelper eventBusHelper = EventBusHelper.instance;
                  Intrinsics.checkNotNull(eventBusHelper);
                  eventBusHelper.post(new EventMessage(BusEvent.WRONG_PASS));
                }
              } else {
                // Among command-1 messages only PairAckDataPass is acted on; PairAckDataNoPass and
                // MiscCommandMessage are passed over here.
                PairAckDataPass pairAck = received instanceof PairAckDataPass ? (PairAckDataPass) received : null;
                if (pairAck != null) {
                  short[] key = pairAck.key;
                  Intrinsics.checkNotNullExpressionValue(key, "msgPair.key");
                  // The key is shown as hex, and each version string is formatted from the first
                  // and last elements of its array.
                  String deviceId = ProtocolFormatter.bytesToHex(key);
                  short[] hardwareArray = pairAck.hardwareVersion;
                  Intrinsics.checkNotNullExpressionValue(hardwareArray, "msgPair.hardwareVersion");
                  short hardwareFirst = ArraysKt.first(hardwareArray);
                  short[] hardwareArray2 = pairAck.hardwareVersion;
                  Intrinsics.checkNotNullExpressionValue(hardwareArray2, "msgPair.hardwareVersion");
                  String hardwareVersion = ProtocolFormatter.formatVersion(hardwareFirst, ArraysKt.last(hardwareArray2));
                  short[] firmwareArray = pairAck.firmwareVersion;
                  Intrinsics.checkNotNullExpressionValue(firmwareArray, "msgPair.firmwareVersion");
                  short firmwareFirst = ArraysKt.first(firmwareArray);
                  short[] firmwareArray2 = pairAck.firmwareVersion;
                  Intrinsics.checkNotNullExpressionValue(firmwareArray2, "msgPair.firmwareVersion");
                  String firmwareVersion = ProtocolFormatter.formatVersion(firmwareFirst, ArraysKt.last(firmwareArray2));
                  short[] passwordArray = pairAck.password;
                  Intrinsics.checkNotNullExpressionValue(passwordArray, "msgPair.password");
                  // Each password element is appended as its decimal text, so elements 1, 2, 3, 4
                  // give 1234, and an element of 12 adds two characters.
                  String password = "";
                  for (short digit : passwordArray) {
                    password = Intrinsics.stringPlus(password, digit);
                  }
                  int boardId = pairAck.boardId;
                  AppState.rcCar.setEscInfo(deviceId, hardwareVersion, firmwareVersion, boardId);
                  // The password appears only as *** in both the crash log and the debug log.
                  FirebaseCrashlytics.getInstance()
                      .log("Connected to: deviceId=" + deviceId + ", hw=" + hardwareVersion + ", fw=" + firmwareVersion
                          + ", boardID=" + boardId + ", password=***");
                  rcLogger.logDebug("Connected to: deviceId=" + deviceId + ", hw=" + hardwareVersion + ", fw="
                      + firmwareVersion + ", boardID=" + boardId + ", password=***");
                  // Clearing isScanning lets the bootloader and ID branches, which need no scan
                  // running, act on later chunks.
                  AppState.isScanning = false;
                  RccarPreferences preferences = RccarPreferences.instance;
                  Intrinsics.checkNotNull(preferences);
                  String connectedUuid = preferences.getConnectedUuid();
                  StringBuilder passwordLog;
                  String result;
                  // The password is saved only when a connected identifier is stored; CONNECTED is
                  // posted in both cases.
                  if (connectedUuid.length() > 0) {
                    preferences.savePassword(connectedUuid, password);
                    passwordLog = new StringBuilder();
                    passwordLog.append("savePassword: ");
                    passwordLog.append("***");
                    result = " successful to uuid: ";
                  } else {
                    passwordLog = new StringBuilder();
                    passwordLog.append("savePassword: ");
                    passwordLog.append("***");
                    result = " failed => no connectedUUID: ";
                  }
                  rcLogger.logDebug(passwordLog.append(result).append(connectedUuid).toString());
                  if (EventBusHelper.instance == null) {
                    EventBusHelper.instance = new EventBusHelper(null);
                  }
                  EventBusHelper eventBusHelper = EventBusHelper.instance;
                  Intrinsics.checkNotNull(eventBusHelper);
                  eventBusHelper.post(new EventMessage(BusEvent.CONNECTED));
                }
              }
            } else if (messageType == 4) {
              // A version-one heartbeat updates the screen id and car type; a version-two
              // heartbeat also posts the motor value mapped by Motor.fromValue.
              HeartbeatTransferMessage heartbeatTransferMessage = received instanceof HeartbeatTransferMessage ? (HeartbeatTransferMessage) received : null;
              if (heartbeatTransferMessage != null) {
                AppState.rcCar.updateScreenId(heartbeatTransferMessage.screenId);
                AppState.rcCar.carTypeState.postValue((int) heartbeatTransferMessage.carType);
              } else {
                HeartbeatV2TransferMessage heartbeatV2TransferMessage;
                if (received instanceof HeartbeatV2TransferMessage) {
                  heartbeatV2TransferMessage = (HeartbeatV2TransferMessage) received;
                } else {
                  heartbeatV2TransferMessage = null;
                }
                if (heartbeatV2TransferMessage != null) {
                  AppState.rcCar.updateScreenId(heartbeatV2TransferMessage.screenId);
                  AppState.rcCar.carTypeState.postValue((int) heartbeatV2TransferMessage.carType);
                  AppState.rcCar.motor.postValue(Motor.fromValue(heartbeatV2TransferMessage.motor));
                }
              }
            } else {
              Object event = null;
              switch (messageType) {
                case 11:
                  if (received instanceof RxKeyAckMessage) {
                    event = received;
                  } else if (received instanceof RxKeyNakMessage) {
                    event = received;
                  }
                  break;
                case 49:
                  if (received instanceof TelemetryTransfer) {
                    event = received;
                  }
                  break;
                case 50:
                  // For command 50 the board type picks the class: RunningV2Transfer only when
                  // escType's advanceVer2 is TRUE, and RunningTransfer when it is false, null or
                  // no board type is known. A message of the other class is not posted.
                  BoardKind boardKind = AppState.rcCar.escType.getValue();
                  if (boardKind == null ? false : Intrinsics.areEqual(boardKind.advanceVer2, Boolean.TRUE)) {
                    if (received instanceof RunningV2Transfer) {
                      event = received;
                    }
                  } else {
                    if (received instanceof RunningTransfer) {
                      event = received;
                    }
                  }
                  break;
                case 51:
                  if (received instanceof ThrottleTransfer) {
                    event = received;
                  }
                  break;
                case 52:
                  if (received instanceof ThrottleCurveTransfer) {
                    event = received;
                  }
                  break;
                case 53:
                  if (received instanceof SteeringTransfer) {
                    event = received;
                  }
                  break;
                case 55:
                  if (received instanceof SettingData) {
                    event = received;
                  } else if (received instanceof SettingV2Data) {
                    event = received;
                  }
                  break;
                case 56:
                  if (received instanceof LedDataMessage) {
                    event = received;
                  }
                  break;
                case 57:
                  if (received instanceof SmartControlTransfer) {
                    event = received;
                  }
                  break;
                case 58:
                  if (received instanceof AdvanceTransfer) {
                    event = received;
                  } else if (received instanceof AdvanceV2Transfer) {
                    event = received;
                  }
                  break;
                default:
                  break;
              }
              // The message object itself is posted; message commands outside this switch post
              // nothing.
              if (event != null) {
                if (EventBusHelper.instance == null) {
                  EventBusHelper.instance = new EventBusHelper(null);
                }
                EventBusHelper eventBusHelper = EventBusHelper.instance;
                Intrinsics.checkNotNull(eventBusHelper);
                eventBusHelper.post(event);
              }
            }
          }
          // Cleared so a finished message is handled once and never carried into the next chunk.
          packetReceiver.store.clearTransferState();
        }
      }
    } else {
      // Any chunk outside state 1 that is neither the bootloader signal nor the ID packet goes to
      // handleData.
      packetReceiver.handleData(byteArray);
    }
    if (FirmwareUpdater.instance == null) {
      FirmwareUpdater.instance = new FirmwareUpdater();
    }
    FirmwareUpdater firmwareUpdater = FirmwareUpdater.instance;
    Intrinsics.checkNotNull(firmwareUpdater);
    Intrinsics.checkNotNullParameter(byteArray, "data");
    // With no upload under way the method ends here, so publishEvent is not reached.
    if (firmwareUpdater.updateStatus == FirmwareUpdater.UpdateStatus.NONE) {
      return;
    }
    rcLogger.logDebug("onBleDataReceived: " + byteArray + ", mUpdateStatus=" + firmwareUpdater.updateStatus + " ");
    rcLogger.logDebug(new StringBuilder("[handleYModemResponse] data= ")
        .append(AppUtils.bytesToDebugString(byteArray))
        .append(" , mUpdateStatus = ").append(firmwareUpdater.updateStatus).toString());
    // A 20-byte chunk starting with 253, 58 is taken as a heartbeat that, per the log, arrived
    // after the update command. The command-3 frame is sent again and the method returns.
    if (byteArray.length == 20 && byteArray[0] == -3 && byteArray[1] == 58) {
      rcLogger.logDebug("[handleYModemResponse] RECEIVED HEARTBEAT after send UpdateFirmware command => send again");
      // While isFirmwareUpdating is set, the frame uses board id 12 and goes through
      // CommandSender.enqueueDataChunks. Otherwise it carries escType's board code, which must be
      // set or checkNotNull throws, and goes through FirmwareUpdater.sendPacket.
      if (AppState.isFirmwareUpdating) {
        Frame frame2 = new Frame(0);
        frame2.status = 0;
        frame2.boardId = 12;
        frame2.command = 3;
        frame2.responseCode = 0;
        byte[] bytes = frame2.bytes();
        if (CommandSender.instance == null) {
          CommandSender.instance = new CommandSender();
        }
        CommandSender commandSender2 = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender2);
        commandSender2.enqueueDataChunks(bytes);
      } else {
        Object boardState = AppState.rcCar.escType.getValue();
        Intrinsics.checkNotNull(boardState);
        int boardId = ((BoardKind) boardState).code;
        Frame frame3 = new Frame(0);
        frame3.status = 0;
        frame3.boardId = boardId;
        frame3.command = 3;
        frame3.responseCode = 0;
        firmwareUpdater.sendPacket(frame3.bytes());
      }
      return;
    }
    FirmwareUpdater.UpdateStatus currentStatus;
    // A single 21 or 24 (NAK or CAN in YMODEM) outside START and NONE counts as an upload error.
    // The byte 65 is sent, a listener if present gets the received byte, and control then reaches
    // publishEvent at the end.
    if (byteArray.length == 1 && (byteArray[0] == 21 || byteArray[0] == 24)
        && (currentStatus = firmwareUpdater.updateStatus) != FirmwareUpdater.UpdateStatus.START
        && currentStatus != FirmwareUpdater.UpdateStatus.NONE) {
      rcLogger.logDebug("[handleYModemResponse] Upload ERROR");
      firmwareUpdater.sendPacket(new byte[]{65});
      if (firmwareUpdater.listener != null) {
        FirebaseCrashlytics.getInstance()
            .log(new StringBuilder("[Update FW] Failed (receive ").append(byteArray[0])
                .append(')').toString());
        FirmwareUpdater.UpdateListener updateListener = firmwareUpdater.listener;
        Intrinsics.checkNotNull(updateListener);
        updateListener.onByteSent(byteArray[0]);
      }
    } else {
      // A lone 67 is the receiver's C request. In START it gets header packet 0 and the state
      // moves to SEND_FIRMWARE_INFO; in SEND_FIRMWARE_INFO it gets the first packet of group 0; in
      // any other state it is ignored.
      if (byteArray.length == 1 && byteArray[0] == 67) {
        rcLogger.logError("[handleYModemResponse] Received C");
        FirmwareUpdater.UpdateStatus status = firmwareUpdater.updateStatus;
        if (status == FirmwareUpdater.UpdateStatus.START) {
          rcLogger.logError(Intrinsics.stringPlus("[handleYModemResponse] send slave firmware information >> mFileSize=", firmwareUpdater.packageCount));
          firmwareUpdater.packageCounter = 0;
          firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.SEND_FIRMWARE_INFO;
          Object header = firmwareUpdater.headerPackages.get(0);
          Intrinsics.checkNotNullExpressionValue(header, "mHeader[mPackageCounter]");
          firmwareUpdater.sendPacket((byte[]) header);
          return;
        }
        if (status == FirmwareUpdater.UpdateStatus.SEND_FIRMWARE_INFO) {
          rcLogger.logDebug("[handleYModemResponse] send packages[0]");
          firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.SEND_FIRST_PACKAGE;
          firmwareUpdater.packageCounter = 0;
          firmwareUpdater.sentCount = 0;
          Object group = firmwareUpdater.packageGroups.get(0);
          Intrinsics.checkNotNullExpressionValue(group, "mFirmwarePackages[mPackageIteration]");
          firmwareUpdater.packages = (ArrayList) group;
          Object packet = firmwareUpdater.packages.get(firmwareUpdater.packageCounter);
          Intrinsics.checkNotNullExpressionValue(packet, "aPackage[mPackageCounter]");
          firmwareUpdater.sendPacket((byte[]) packet);
        }
        return;
      }
      // ACK followed by C is acted on only in SEND_FIRMWARE_INFO, where it starts group 0 just as
      // a lone C does.
      if (byteArray.length >= 2 && byteArray[0] == 6 && byteArray[1] == 67) {
        rcLogger.logError("[handleYModemResponse] Received ACK and C");
        if (firmwareUpdater.updateStatus == FirmwareUpdater.UpdateStatus.SEND_FIRMWARE_INFO) {
          rcLogger.logDebug("[handleYModemResponse] send packages[0]");
          firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.SEND_FIRST_PACKAGE;
          firmwareUpdater.packageCounter = 0;
          firmwareUpdater.sentCount = 0;
          Object group = firmwareUpdater.packageGroups.get(0);
          Intrinsics.checkNotNullExpressionValue(group, "mFirmwarePackages[mPackageIteration]");
          firmwareUpdater.packages = (ArrayList) group;
          Object packet = firmwareUpdater.packages.get(firmwareUpdater.packageCounter);
          Intrinsics.checkNotNullExpressionValue(packet, "aPackage[mPackageCounter]");
          firmwareUpdater.sendPacket((byte[]) packet);
        }
        return;
      }
      // A lone ACK advances the upload. From SEND_FIRST_PACKAGE it sends group 1 and sets
      // sentCount to 1; in SEND_OTHER_PACKAGES each ACK sends the next group. Only packet 0 of
      // each group is sent here, since packageCounter is reset to 0 each time.
      if (byteArray.length == 1 && byteArray[0] == 6) {
        FirmwareUpdater.UpdateStatus status = firmwareUpdater.updateStatus;
        if (status == FirmwareUpdater.UpdateStatus.SEND_FIRST_PACKAGE) {
          rcLogger.logDebug("[handleYModemResponse] send package[1]");
          firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.SEND_OTHER_PACKAGES;
          firmwareUpdater.packageCounter = 0;
          int iteration = ++firmwareUpdater.sentCount;
          Object group = firmwareUpdater.packageGroups.get(iteration);
          Intrinsics.checkNotNullExpressionValue(group, "mFirmwarePackages[mPackageIteration]");
          firmwareUpdater.packages = (ArrayList) group;
          Object packet = firmwareUpdater.packages.get(firmwareUpdater.packageCounter);
          Intrinsics.checkNotNullExpressionValue(packet, "aPackage[mPackageCounter]");
          firmwareUpdater.sendPacket((byte[]) packet);
          return;
        }
        if (status == FirmwareUpdater.UpdateStatus.SEND_OTHER_PACKAGES) {
          // With packageCount 3, the ACK that raises sentCount to 2 sends group 2. The next ACK
          // raises it to 3, the state becomes SEND_EOT, and the EOT goes out in the same call.
          if (++firmwareUpdater.sentCount < firmwareUpdater.packageCount) {
            rcLogger.logDebug(new StringBuilder("send package[").append(firmwareUpdater.sentCount).append(']').toString());
            firmwareUpdater.packageCounter = 0;
            Object group = firmwareUpdater.packageGroups.get(firmwareUpdater.sentCount);
            Intrinsics.checkNotNullExpressionValue(group, "mFirmwarePackages[mPackageIteration]");
            firmwareUpdater.packages = (ArrayList) group;
            Object packet = firmwareUpdater.packages.get(firmwareUpdater.packageCounter);
            Intrinsics.checkNotNullExpressionValue(packet, "aPackage[mPackageCounter]");
            firmwareUpdater.sendPacket((byte[]) packet);
            return;
          }
          firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.SEND_EOT;
        }
        // Read again so a SEND_EOT set just above is acted on without waiting for another ACK.
        FirmwareUpdater.UpdateStatus nextStatus = firmwareUpdater.updateStatus;
        if (nextStatus == FirmwareUpdater.UpdateStatus.SEND_EOT) {
          rcLogger.logDebug("[handleYModemResponse] send EOT");
          firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.SEND_TRANSFER_COMPLETE;
          // Byte 4 is EOT; the next ACK sends entry 0 of lastPackages and moves the state to
          // SEND_COMPLETE.
          firmwareUpdater.sendPacket(new byte[]{4});
          return;
        }
        if (nextStatus == FirmwareUpdater.UpdateStatus.SEND_TRANSFER_COMPLETE) {
          rcLogger.logDebug(Intrinsics.stringPlus("[handleYModemResponse] send transfer complete >>mPackageIteration = ", firmwareUpdater.sentCount));
          firmwareUpdater.packageCounter = 0;
          firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.SEND_COMPLETE;
          Object lastPackage = firmwareUpdater.lastPackages.get(0);
          Intrinsics.checkNotNullExpressionValue(lastPackage, "mLastPackage[mPackageCounter]");
          firmwareUpdater.sendPacket((byte[]) lastPackage);
        }
        return;
      }
      // ACK followed by 0 in SEND_COMPLETE confirms the transfer and reports progress 100.
      if (byteArray.length == 2 && byteArray[0] == 6 && byteArray[1] == 0
          && firmwareUpdater.updateStatus == FirmwareUpdater.UpdateStatus.SEND_COMPLETE) {
        rcLogger.logDebug("[handleYModemResponse] receive [6 0] 98%");
        firmwareUpdater.updateStatus = FirmwareUpdater.UpdateStatus.RECEIVE_CONFIRM_COMPLETE;
        firmwareUpdater.notifyProgress(100);
        return;
      }
      // Only the five-byte reply that the log below calls RESET, received in
      // RECEIVE_CONFIRM_COMPLETE, lets this branch reach publishEvent; any other chunk is ignored.
      if (byteArray.length != 5 || byteArray[0] != 82 || byteArray[1] != 101 || byteArray[2] != 83
          || byteArray[3] != 101 || byteArray[4] != 116
          || firmwareUpdater.updateStatus != FirmwareUpdater.UpdateStatus.RECEIVE_CONFIRM_COMPLETE) {
        return;
      }
      rcLogger.logDebug("[handleYModemResponse] receive RESET [82, 101, 83, 101, 116] => Finish Update FW");
    }
    // Reached only after an upload error reply or the final reset reply; the shared manager is
    // created if needed so eventSubject can be signalled.
    if (instance == null) {
      instance = new BleManager(null);
    }
    BleManager manager = instance;
    Intrinsics.checkNotNull(manager);
    manager.publishEvent();
  }
}
