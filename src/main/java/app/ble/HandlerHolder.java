package app.ble;

import android.os.Handler;

/**
 * Holds the Handlers of the periodic BLE tasks and the packet counters used by
 * {@link PairDeviceTask}.
 */
public final class HandlerHolder {

    public Handler heartbeatHandler;
    public Handler retryHandler;
    public Handler connectHandler;
    public int previousPacketCount;
    public int currentPacketCount;

    public static HandlerHolder instance;

    public final void clearRetry() {
        if (this.retryHandler != null) {
            // A null token removes every pending callback and message on this handler.
            this.retryHandler.removeCallbacksAndMessages(null);
        }

        // Nulling the handler keeps a run already in progress from reposting in its finally block.
        this.retryHandler = null;
    }

    public final void clearHeartbeat() {
        // Reset so the next PairDeviceTask comparison starts from 0.
        previousPacketCount = 0;

        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacksAndMessages(null);
        }

        heartbeatHandler = null;
    }
}
