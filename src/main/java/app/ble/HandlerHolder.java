package app.ble;

import android.os.Handler;

/**
 * Holds the Handlers of the periodic BLE tasks and the packet counters used by
 * {@link PairDeviceTask}.
 */
public final class HandlerHolder {

    public Handler pairingHandler;
    public Handler heartbeatHandler;
    public Handler writeHandler;
    public int previousPacketCount;
    public int currentPacketCount;

    public static HandlerHolder instance;

    public final void clearHeartbeat() {
        if (this.heartbeatHandler != null) {
            // A null token removes every pending callback and message on this handler.
            this.heartbeatHandler.removeCallbacksAndMessages(null);
        }

        // Nulling the handler keeps a run already in progress from reposting in its finally block.
        this.heartbeatHandler = null;
    }

    public final void clearPairing() {
        // Reset so the next PairDeviceTask comparison starts from 0.
        previousPacketCount = 0;

        if (pairingHandler != null) {
            pairingHandler.removeCallbacksAndMessages(null);
        }

        pairingHandler = null;
    }
}
