package app.download;

import com.polidea.rxandroidble2.RxBleDevice;

/**
 * The car the app is connected to. save() keeps its address as CONNECTED_UUID, the key under
 * which the scan recognises the car to reconnect to and CommandSender finds the car's PIN.
 */
public final class ConnectedDevice {
    public RxBleDevice device;
    public String name = "";
    public String address = "";

    public void save() {
        RccarPreferences.instance.putString("CONNECTED_UUID", address);
    }
}
