package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

import n7.l0_2;
import n7.n0_2;
import n7.o0_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 pairs a device with the write characteristic's UUID. Any other kind asks the connection
 * for the notify characteristic's UUID.
 */
public final class CharacteristicSelector implements h8.e_2 {
    public final int kind;
    public final BleManager owner;

    @Override
    public final Object d(Object object) {
        switch (kind) {
            case 0:
                {
                    BleManager manager = owner;
                    o0_2 device = (o0_2) object;
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    Intrinsics.checkNotNullParameter(device, "it");
                    // The characteristic is read from the owner when the function runs, not when
                    // it is built. If it is null then, checkNotNull throws.
                    BluetoothGattCharacteristic characteristic = manager.writeCharacteristic;
                    Intrinsics.checkNotNull(characteristic);
                    UUID uuid = characteristic.getUuid();
                    n0_2 source = new n0_2(device, uuid);
                    return new r8.c_2<>(source, 2);
                }
            default:
                {
                    BleManager manager = owner;
                    l0_2 rxBleConnection = (l0_2) object;
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    Intrinsics.checkNotNullParameter(rxBleConnection, "rxBleConnection");
                    BluetoothGattCharacteristic characteristic = manager.notifyCharacteristic;
                    Intrinsics.checkNotNull(characteristic);
                    return rxBleConnection.b(characteristic.getUuid());
                }
        }
    }

    public CharacteristicSelector(BleManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
