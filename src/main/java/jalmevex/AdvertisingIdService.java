/*
 * Binder interface for reading the advertising ID and setting its tracking-limit flag.
 */
package jalmevex;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getAdvertisingId() throws RemoteException;

    boolean setAdTrackingLimited(boolean value) throws RemoteException;
}
