// Stand-in for the GMS measurement service client (not served in a usable form) that
// ServiceTimeoutTask checks and disconnects: its connection state, dropped on the main thread.
package app.measurement.internal;

import android.os.Looper;

import com.google.android.gms.measurement.internal.MeasurementContext;

public class ServiceClient extends MeasurementComponent {
    public boolean connected;

    public ServiceClient(MeasurementContext host) {
        super(host);
    }

    public void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not running on the main thread");
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
