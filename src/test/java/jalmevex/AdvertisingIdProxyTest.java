/*
 * Checks that AdvertisingIdProxy sends its flag through a Binder and returns the boolean that the
 * service writes back. The service here is an in-process Binder that echoes the flag.
 */
package jalmevex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProxyTest {

    // A service that answers setAdTrackingLimited with the flag it was sent.
    @Test
    public void setAdTrackingLimitedSendsTheGivenFlag() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the proxy wrote this interface token first, so
                // the token is checked as well.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                int limited = data.readInt();
                reply.writeNoException();
                // Echoing the flag makes false and true each come back as sent; a proxy that
                // ignored its argument would fail one of the two asserts.
                reply.writeInt(limited);
                return true;
            }
        };
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(service);
        assertFalse(proxy.setAdTrackingLimited(false));
        assertTrue(proxy.setAdTrackingLimited(true));
    }
}
