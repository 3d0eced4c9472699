package app.ble;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import app.download.AppUtils;
import app.download.RcLogger;

/**
 * Periodic Runnable that writes one queued chunk over BLE per run, every 100 ms.
 *
 * <p>Firmware data in {@code BleCommandSender.q} is written first; while it is being written the
 * pending list is cleared. Otherwise the next pending chunk is written and logged.
 */
public final class WriteQueueTask implements Runnable {

    public final HandlerHolder owner;

    public WriteQueueTask(HandlerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BleCommandSender.instance == null) {
            BleCommandSender.instance = new BleCommandSender();
        }

        // Firmware chunks in q take priority; pending is written only while q is empty.
        if (!BleCommandSender.instance.q.isEmpty()) {
            if (!BleCommandSender.instance.q.isEmpty()) {
                if (BleCommandSender.instance.q.size() > 0) {
                    if (BleCommandSender.instance.q.get(0).length != 0) {
                        BleCommandSender.instance.writeCharacteristic(BleCommandSender.instance.q.get(0));

                        // This log reads the head chunk, so remove(0) must stay after it.
                        RcLogger.instance.logError("writeUpdateFWData() " + BleCommandSender.instance.q.get(0).length + " bytes => " + AppUtils.bytesToDebugString(BleCommandSender.instance.q.get(0)));

                        BleCommandSender.instance.q.remove(0);
                    } else {
                        // An empty chunk at the head drops every queued chunk, because a new empty
                        // list replaces the old one.
                        BleCommandSender.instance.q = new ArrayList<>();
                    }
                }
            }

            // Pending chunks are discarded on every run that finds q non-empty, whether or not a
            // chunk was written.
            BleCommandSender.instance.pending.removeAll(BleCommandSender.instance.pending);
        } else if (!BleCommandSender.instance.pending.isEmpty()) {
            if (!BleCommandSender.instance.pending.isEmpty()) {
                if (BleCommandSender.instance.pending.get(0).length != 0) {
                    BleCommandSender.instance.writeCharacteristic(BleCommandSender.instance.pending.get(0));

                    RcLogger.instance.logError("Write " + BleCommandSender.instance.pending.get(0).length + " bytes => " + AppUtils.bytesToDebugString(BleCommandSender.instance.pending.get(0)));
                    FirebaseCrashlytics.getInstance().log("App->Board: >> " + BleCommandSender.instance.pending.get(0).length + " bytes => " + AppUtils.bytesToDebugString(BleCommandSender.instance.pending.get(0)));

                    BleCommandSender.instance.pending.remove(0);
                } else {
                    // An empty chunk at the head discards the whole pending list.
                    BleCommandSender.instance.pending = new ArrayList<>();
                }
            }
        }
        // Setting connectHandler to null ends the loop. Nothing here catches exceptions, so an
        // exception thrown above also skips this reschedule.
        if (this.owner.connectHandler != null) {
            this.owner.connectHandler.postDelayed(this, 100L);
        }
    }
}
