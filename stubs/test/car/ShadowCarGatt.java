package car;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the phone's Bluetooth stack on the way to the car: Robolectric's BluetoothGatt
 * shadow keeps only the last written value, so this one hands a copy of every write to the
 * simulated car (SimulatedCar) before doing the usual shadow work. Registered in
 * robolectric.properties, so tests and the start use it alike.
 */
@Implements(BluetoothGatt.class)
public class ShadowCarGatt extends ShadowBluetoothGatt {

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        SimulatedCar car = SimulatedCar.current;
        if (car != null && value != null) {
            car.receive(value.clone());
        }
        return super.writeCharacteristic(characteristic);
    }
}
