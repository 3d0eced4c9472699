package car;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the phone's Bluetooth stack on the way to the car: Robolectric's BluetoothGatt
 * shadow keeps only the last written value, so this one hands a copy of every write to the
 * simulated car (SimulatedCar), cut to the link's MTU, before doing the usual shadow work.
 * Registered in robolectric.properties, so tests and the start use it alike.
 */
@Implements(BluetoothGatt.class)
public class ShadowCarGatt extends ShadowBluetoothGatt {
    // the link's MTU: 23 until the app asks for more
    private int mtu = 23;

    @Implementation
    @Override
    protected boolean requestMtu(int mtu) {
        this.mtu = mtu;
        return super.requestMtu(mtu);
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        SimulatedCar car = SimulatedCar.current;
        if (car != null && value != null) {
            // as on a phone, a write without response carries at most MTU - 3 bytes
            car.receive(java.util.Arrays.copyOf(value, Math.min(value.length, mtu - 3)));
        }
        return super.writeCharacteristic(characteristic);
    }
}
