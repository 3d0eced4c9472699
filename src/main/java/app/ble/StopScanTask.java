package app.ble;

import io.reactivex.functions.Action;

/**
 * Action that calls {@link BleManager#stopScan()} on its owner when run.
 */
public final class StopScanTask implements Action {

    public final BleManager owner;

    public StopScanTask(BleManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // owner is fixed at construction and must be non-null.
        owner.stopScan();
    }
}
