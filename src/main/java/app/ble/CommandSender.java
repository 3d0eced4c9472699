/*
 * Turns app commands into protocol frames and queues their bytes for sending over BLE. sendPin,
 * sendHeartbeat, sendCommand and sendConnectMessage each build a Frame or Message and hand its
 * bytes to enqueueChunks, which appends them to queued in pieces no longer than
 * ChunkSizes.packetSize. enqueueDataChunks does the same into pending with ChunkSizes.chunkSize.
 * Both lists are only appended to in this class. writeCharacteristic skips the queues and writes
 * one array straight to the write characteristic of the BleManager singleton.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.List;

import com.polidea.rxandroidble2.RxBleConnection;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.board.BoardKind;
import app.message.Message;
import app.download.AppState;
import app.download.AppUtils;
import app.download.ChunkSizes;
import app.download.RcLogger;
import app.download.RccarPreferences;
import app.frame.Frame;
import kotlin.jvm.internal.Intrinsics;

public final class CommandSender {
    public static CommandSender instance;
    /**
     * Outgoing frame bytes, each entry at most ChunkSizes.packetSize long, kept in the order they
     * were queued.
     */
    public List<byte[]> queued;
    public List<byte[]> pending;

    public CommandSender() {
      this.queued = new ArrayList<>();
      this.pending = new ArrayList<>();
    }

    // Queues the data, split into packet-sized chunks when it is too long for one packet
    public final void enqueueChunks(byte[] data) {
      final int length = data.length;
      final int packetSize = ChunkSizes.packetSize;
      // An array that fits, including an empty one, is added as the same object rather than a
      // copy, so changing it later changes the queued bytes.
      if (length <= packetSize) {
         this.queued.add(data);
      }
      else {
         final String[] permissions = AppUtils.requiredPermissions;
         final int total = data.length;
         final int remainder = total % packetSize;
         // Ceiling division: with packetSize 20 and 45 bytes, 45 / 20 = 2 with remainder 5, so
         // count becomes 3.
         int count = total / packetSize;
         if (remainder != 0) {
            ++count;
         }
         final ArrayList<byte[]> chunks3 = new ArrayList<>();
         for (int i = 0; i < count; ++i) {
            int chunkSize = ChunkSizes.packetSize;
            final int start = i * chunkSize;
            // end holds the bytes left from start. In the 45-byte example the third piece starts
            // at 40 and end is 5, so that piece shrinks to 5 bytes instead of reading past the
            // array.
            final int end = total - start;
            if (end < chunkSize) {
               chunkSize = end;
            }
            final byte[] chunks = new byte[chunkSize];
            System.arraycopy(data, start, chunks, 0, chunkSize);
            chunks3.add(chunks);
         }
         for (final byte [] array : chunks3) {
            Intrinsics.checkNotNullExpressionValue(array, "it");
            this.queued.add(array);
         }
      }
    }

    /**
     * Uses the first four characters of format as separate digits, so "1234" gives 1, 2, 3, 4. A
     * shorter string throws StringIndexOutOfBoundsException, and a character that is not a digit
     * throws NumberFormatException.
     */
    public final void sendPin(String format) {
      final short[] array = new short[4];
      for (int i = 0; i < 4; ++i) {
         final int n = i + 1;
         final String digit = format.substring(i, n);
         Intrinsics.checkNotNullExpressionValue(digit, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
         array[i] = Short.parseShort(digit);
      }
      final AppState instance = AppState.instance;
      // The board code comes from the live escType value, which must already be set; checkNotNull
      // throws otherwise.
      final Object value = AppState.rcCar.escType.getValue();
      Intrinsics.checkNotNull(value);
      final int code = ((BoardKind) value).code;
      final Frame frame = new Frame(4);
      frame.status = 0;
      frame.boardId = code;
      frame.command = 7;
      for (int j = 0; j < 4; ++j) {
         frame.payload.add(array[j]);
      }
      final byte[] build = frame.build();
      final RccarPreferences instance2 = RccarPreferences.instance;
      Intrinsics.checkNotNull(instance2);
      // The stored password is cleared before the frame is even queued, whatever the device later
      // answers.
      instance2.clearSavedPassword();
      this.enqueueChunks(build);
    }

    public final void writeCharacteristic(final byte[] data) {
        // Creates the BleManager singleton on first use so the checks below always have an
        // instance.
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }
        final BleManager instance = BleManager.instance;
        Intrinsics.checkNotNull(instance);
        Intrinsics.checkNotNullParameter(data, "inputBytes");
        // A live connection and a known write characteristic are both required. If either is
        // missing, control falls through to the error log below and nothing is written.
        if (instance.isConnected()) {
            if (instance.writeCharacteristic != null) {
                final BluetoothGattCharacteristic writeCharacteristic = instance.writeCharacteristic;
                Intrinsics.checkNotNull(writeCharacteristic);
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                final Observable<RxBleConnection> connectionObservable = instance.connectionObservable;
                if (connectionObservable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionObservable");
                    throw null;
                }
                // Only the first emitted connection is used. If the stream ends without one,
                // firstOrError delivers an error to the error handler instead.
                final Single flatMap = connectionObservable.firstOrError().flatMap(new WriteBytesFunction(instance, data));
                final ConnectionHandler connectionHandler = new ConnectionHandler(instance, 8);
                final ConnectionHandler errorHandler = new ConnectionHandler(instance, 9);
                final Disposable lambdaConsumer = flatMap.observeOn(AndroidSchedulers.mainThread()).subscribe(connectionHandler, errorHandler);
                // The subscription is kept in the manager's serviceDisposables so it can be
                // disposed along with that collection.
                instance.serviceDisposables.add(lambdaConsumer);
                return;
            }
        }
        RcLogger.instance.logError(new StringBuilder("writeCharacteristic error: isBLEConnected():").append(instance.isConnected())
                .append(", readWriteCharacteristic:").append(instance.writeCharacteristic).toString());
    }

    public final void sendHeartbeat() {
        final BoardKind testDevice = BoardKind.TEST_DEVICE;
        final Frame frame = new Frame(0);
        frame.status = 0;
        // Unlike sendPin and sendCommand, the heartbeat uses the fixed board id 1 rather than the
        // escType code, with command 4 and no payload.
        frame.boardId = 1;
        frame.command = 4;
        this.enqueueChunks(frame.build());
    }

    public final void sendCommand(final Message message) {
        final AppState instance = AppState.instance;
        Object value = AppState.rcCar.escType.getValue();
        Intrinsics.checkNotNull(value);
        // The message is built for the current board code, which must be set. Its bytes are then
        // split like any other frame.
        this.enqueueChunks(message.build(((BoardKind)value).code).bytes());
    }

    public final void sendConnectMessage(final boolean isChangePass, final String newPass) {
        Intrinsics.checkNotNullParameter(newPass, "newPass");
        Intrinsics.checkNotNullParameter(newPass, "newPass");
        final RccarPreferences instance = RccarPreferences.instance;
        Intrinsics.checkNotNull(instance);
        String savedPass;
        // The saved password is found in two steps: CONNECTED_UUID gives a device key, and that
        // key gives the password. If either lookup is null, "0000" is used.
        if (instance.getString("CONNECTED_UUID") != null) {
            final String connectedUuid = instance.getString("CONNECTED_UUID");
            Intrinsics.checkNotNull(connectedUuid);
            if (instance.getString(connectedUuid) != null) {
                savedPass = instance.getString(connectedUuid);
                Intrinsics.checkNotNull(savedPass);
            }
            else {
                savedPass = "0000";
            }
        }
        else {
            savedPass = "0000";
        }
        Intrinsics.checkNotNullParameter(savedPass, "pass");
        short[] array = new short[4];
        // The saved password is always parsed into digits. A saved value shorter than four
        // characters, or one holding a non-digit, therefore throws even when isChangePass replaces
        // the array below.
        for (int i = 0; i < 4; ++i) {
            final int n = i + 1;
            final String substring = savedPass.substring(i, n);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            array[i] = Short.parseShort(substring);
        }
        final int flag;
        // With isChangePass, the payload carries the new password's digits and responseCode is 1.
        // Otherwise it carries the saved digits and responseCode is 0.
        if (isChangePass) {
            Intrinsics.checkNotNullParameter(newPass, "pass");
            array = new short[4];
            for (int j = 0; j < 4; ++j) {
                final int n2 = j + 1;
                final String substring2 = newPass.substring(j, n2);
                Intrinsics.checkNotNullExpressionValue(substring2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                array[j] = Short.parseShort(substring2);
            }
            flag = 1;
        }
        else {
            flag = 0;
        }
        RcLogger.instance.logDebug("[getConnectMessage] msg_pair: isChangePass=" + isChangePass + ", newPass=****, savedPass=****"
                + ", passArray=****");
        final BoardKind testDevice = BoardKind.TEST_DEVICE;
        final Frame frame = new Frame(4);
        frame.status = 0;
        frame.boardId = 1;
        frame.command = 1;
        frame.responseCode = flag;
        for (int k = 0; k < array.length; ++k) {
            frame.payload.add(array[k]);
        }
        this.enqueueChunks(frame.build());
    }

    // Queues the data, split into chunk-sized pieces when it is larger than one chunk
    public final void enqueueDataChunks(final byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        final int length = data.length;
        // Same splitting as enqueueChunks, but using ChunkSizes.chunkSize and writing into
        // pending. If chunkSize were 100, 250 bytes would give pieces of 100, 100 and 50.
        final int chunkLimit = ChunkSizes.chunkSize;
        if (length <= chunkLimit) {
            this.pending.add(data);
        }
        else {
            final String[] permissions = AppUtils.requiredPermissions;
            final int total = data.length;
            final int remainder = total % chunkLimit;
            int count = total / chunkLimit;
            if (remainder != 0) {
                ++count;
            }
            final ArrayList<byte[]> chunks = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                int chunkSize = ChunkSizes.chunkSize;
                final int start = i * chunkSize;
                final int end = total - start;
                if (end < chunkSize) {
                    chunkSize = end;
                }
                final byte[] array = new byte[chunkSize];
                System.arraycopy(data, start, array, 0, chunkSize);
                chunks.add(array);
            }
            Intrinsics.checkNotNullExpressionValue(chunks, "packages");
            for (final byte[] array2 : chunks) {
                Intrinsics.checkNotNullExpressionValue(array2, "it");
                this.pending.add(array2);
            }
        }
    }
}
