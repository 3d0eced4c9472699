/*
 * Maps one step of an RxJava BLE chain onto a characteristic of the owning BleManager, with the
 * branch chosen by kind. Kind 0 receives discovered RxBleDeviceServices and looks up the
 * characteristic whose UUID matches the manager's writeCharacteristic. Any other kind receives an
 * RxBleConnection and sets up notifications on the notifyCharacteristic UUID.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class CharacteristicSelector implements Function {
    public final int kind;
    public final BleManager owner;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                {
                    BleManager manager = owner;
                    RxBleDeviceServices device = (RxBleDeviceServices) object;
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    Intrinsics.checkNotNullParameter(device, "it");
                    // The field is read when apply runs, not when the selector is built, so it
                    // must be set before the stream reaches this step; checkNotNull throws on
                    // null. The other branch reads notifyCharacteristic under the same rule.
                    BluetoothGattCharacteristic characteristic = manager.writeCharacteristic;
                    Intrinsics.checkNotNull(characteristic);
                    UUID uuid = characteristic.getUuid();
                    return device.getCharacteristic(uuid);
                }
            default:
                {
                    BleManager manager = owner;
                    RxBleConnection rxBleConnection = (RxBleConnection) object;
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    Intrinsics.checkNotNullParameter(rxBleConnection, "rxBleConnection");
                    BluetoothGattCharacteristic characteristic = manager.notifyCharacteristic;
                    Intrinsics.checkNotNull(characteristic);
                    return rxBleConnection.setupNotification(characteristic.getUuid());
                }
        }
    }

    public CharacteristicSelector(BleManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
