package app.ble;

import app.download.AppState;
import app.download.RcLogger;

/**
 * Periodic Runnable that sends a test command to the BLE device every 10 seconds, but only while
 * the device is connected and no scan is in progress.
 *
 * <p>The next run is scheduled even when the check throws; exceptions are logged.
 */
public final class HeartbeatTask implements Runnable {

    public final HandlerHolder owner;

    public HeartbeatTask(HandlerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            try {
                if (!AppState.isScanning) {
                    if (BleManager.instance == null) {
                        // Creates a BleManager with a null argument when none exists yet.
                        BleManager.instance = new BleManager(null);
                    }

                    if (BleManager.instance.isConnected()) {
                        RcLogger.instance.logError("checkSendHeartbeatIfNeeded");

                        if (CommandSender.instance == null) {
                            CommandSender.instance = new CommandSender();
                        }

                        CommandSender.instance.sendHeartbeat();
                    }
                }
            } catch (Exception e) {
                // The exception is only logged, so a failing check does not stop the loop.
                RcLogger.instance.logError("exception: " + e.getLocalizedMessage() + " ");
            }
        } finally {
            // Reposts on heartbeatHandler. HandlerHolder.clearHeartbeat nulls that handler, which ends
            // the loop. The finally block also reposts after an Error escapes.
            if (this.owner.heartbeatHandler != null) {
                this.owner.heartbeatHandler.postDelayed(this, 10_000L);
            }
        }
    }
}
