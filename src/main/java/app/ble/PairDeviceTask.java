package app.ble;

import app.download.AppState;
import app.download.RcLogger;

/**
 * Periodic Runnable that sends a connect message to the BLE device every 6 seconds.
 * <p>It only sends when the previous packet count is not below the current packet count (the
 * device has not sent data since the last run) and no scan is in progress; otherwise it catches
 * up the previous count.
 *
 * <p>The next run is scheduled even when the check throws; exceptions are logged.
 */
public final class PairDeviceTask implements Runnable {

    public final HandlerHolder owner;

    public PairDeviceTask(HandlerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            try {
                // A count increase since the last run means the device sent data, so sending is
                // skipped and the count caught up. A send happens only after a run with no
                // increase, including when currentPacketCount has dropped below
                // previousPacketCount.
                if (this.owner.previousPacketCount < this.owner.currentPacketCount) {
                    RcLogger.instance.logError("NOT_sendPairDeviceMsg() " + "mPreviousPacketCount=" + this.owner.previousPacketCount + ", currentPacketCount=" + this.owner.currentPacketCount + " ");
                    this.owner.previousPacketCount = this.owner.currentPacketCount;
                } else if (!AppState.isScanning) {
                    RcLogger.instance.logError("sendPairDeviceMsg() " + "mPreviousPacketCount=" + this.owner.previousPacketCount + ", currentPacketCount=" + this.owner.currentPacketCount);

                    if (CommandSender.instance == null) {
                        CommandSender.instance = new CommandSender();
                    }

                    CommandSender.instance.sendConnectMessage(false, "0000");
                }
            } catch (Exception e) {
                // The exception is only logged, so the reschedule below still happens.
                RcLogger.instance.logError("exception: " + e.getLocalizedMessage() + " ");
            }
        } finally {
            // Reposts on pairingHandler. clearPairing nulls that handler and resets
            // previousPacketCount to 0, which ends this loop.
            if (this.owner.pairingHandler != null) {
                this.owner.pairingHandler.postDelayed(this, 6_000L);
            }
        }
    }
}
