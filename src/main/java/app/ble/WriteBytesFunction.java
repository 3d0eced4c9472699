/*
 * Performs one characteristic write for a given connection. CommandSender.writeCharacteristic
 * passes it to flatMap after firstOrError, so apply receives the first RxBleConnection. It then
 * returns that connection's write Single for inputBytes on the owner's write characteristic.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.polidea.rxandroidble2.RxBleConnection;
import io.reactivex.functions.Function;
import app.download.RcLogger;
import kotlin.jvm.internal.Intrinsics;

public final class WriteBytesFunction implements Function {
    public final BleManager owner;
    public final byte[] inputBytes;

    public WriteBytesFunction(BleManager owner, byte[] inputBytes) {
        this.owner = owner;
        this.inputBytes = inputBytes;
    }

    @Override
    public final Object apply(Object object) {
        BleManager owner = this.owner;
        byte[] inputBytes = this.inputBytes;
        RxBleConnection connection = (RxBleConnection) object;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(inputBytes, "$inputBytes");
        Intrinsics.checkNotNullParameter(connection, "it");
        RcLogger logger = RcLogger.instance;
        // writeCharacteristic is read from the owner twice when apply runs. If it is null at
        // either read, checkNotNull throws and flatMap reports that as an error instead of a
        // write.
        BluetoothGattCharacteristic characteristic = owner.writeCharacteristic;
        Intrinsics.checkNotNull(characteristic);
        // The target UUID is logged through logError, at error level, before every write.
        logger.logError(Intrinsics.stringPlus("writeCharacteristic inputBytes start write to: ", characteristic.getUuid()));
        BluetoothGattCharacteristic target = owner.writeCharacteristic;
        Intrinsics.checkNotNull(target);
        return connection.writeCharacteristic(target, inputBytes);
    }
}
