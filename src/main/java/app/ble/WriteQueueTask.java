package app.ble;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import app.download.AppUtils;
import app.download.RcLogger;

/**
 * Periodic Runnable that writes one queued chunk over BLE per run, every 100 ms.
 *
 * <p>Firmware data in {@code CommandSender.pending} is written first; while it is being written the
 * queued list is cleared. Otherwise the next queued chunk is written and logged.
 */
public final class WriteQueueTask implements Runnable {

    public final HandlerHolder owner;

    public WriteQueueTask(HandlerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }

        // Firmware chunks in pending take priority; queued is written only while pending is empty.
        if (!CommandSender.instance.pending.isEmpty()) {
            if (!CommandSender.instance.pending.isEmpty()) {
                if (CommandSender.instance.pending.size() > 0) {
                    if (CommandSender.instance.pending.get(0).length != 0) {
                        CommandSender.instance.writeCharacteristic(CommandSender.instance.pending.get(0));

                        // This log reads the head chunk, so remove(0) must stay after it.
                        RcLogger.instance.logError("writeUpdateFWData() " + CommandSender.instance.pending.get(0).length + " bytes => " + AppUtils.bytesToDebugString(CommandSender.instance.pending.get(0)));

                        CommandSender.instance.pending.remove(0);
                    } else {
                        // An empty chunk at the head drops every queued chunk, because a new empty
                        // list replaces the old one.
                        CommandSender.instance.pending = new ArrayList<>();
                    }
                }
            }

            // Queued chunks are discarded on every run that finds pending non-empty, whether or not a
            // chunk was written.
            CommandSender.instance.queued.removeAll(CommandSender.instance.queued);
        } else if (!CommandSender.instance.queued.isEmpty()) {
            if (!CommandSender.instance.queued.isEmpty()) {
                if (CommandSender.instance.queued.get(0).length != 0) {
                    CommandSender.instance.writeCharacteristic(CommandSender.instance.queued.get(0));

                    RcLogger.instance.logError("Write " + CommandSender.instance.queued.get(0).length + " bytes => " + AppUtils.bytesToDebugString(CommandSender.instance.queued.get(0)));
                    FirebaseCrashlytics.getInstance().log("App->Board: >> " + CommandSender.instance.queued.get(0).length + " bytes => " + AppUtils.bytesToDebugString(CommandSender.instance.queued.get(0)));

                    CommandSender.instance.queued.remove(0);
                } else {
                    // An empty chunk at the head discards the whole queued list.
                    CommandSender.instance.queued = new ArrayList<>();
                }
            }
        }
        // Setting writeHandler to null ends the loop. Nothing here catches exceptions, so an
        // exception thrown above also skips this reschedule.
        if (this.owner.writeHandler != null) {
            this.owner.writeHandler.postDelayed(this, 100L);
        }
    }
}
