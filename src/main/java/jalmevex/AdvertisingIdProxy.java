/*
 * Client-side binder proxy for the advertising ID service. Each call writes the interface token
 * and its arguments into a Parcel. It then runs a transaction with a fixed code, 1 for
 * getAdvertisingId and 2 for setAdTrackingLimited, and reads the reply.
 */
package jalmevex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy implements AdvertisingIdService, IInterface {
    public final IBinder remote;

    public AdvertisingIdProxy(IBinder remoteRef) {
        this.remote = remoteRef;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public String getAdvertisingId() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = transactAndRead(1, data);
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public boolean setAdTrackingLimited(boolean value) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        data.writeInt(value ? 1 : 0);
        Parcel reply = transactAndRead(2, data);
        // The boolean travels as an int both ways: true is written as 1, and any non-zero reply
        // reads as true.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    /**
     * Recycles the request Parcel in every case. On success the caller owns the reply and recycles
     * it. On a RuntimeException the reply is recycled here before rethrowing. readException
     * rethrows an exception that the remote side wrote into the reply.
     */
    public Parcel transactAndRead(int id, Parcel data) throws RemoteException {
        Parcel response = Parcel.obtain();
        try {
            this.remote.transact(id, data, response, 0);
            response.readException();
            return response;
        } catch (RuntimeException e) {
            response.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
