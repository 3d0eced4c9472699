/*
 * Drives a firmware transfer one BLE write at a time. Each successful-write callback advances
 * packageCounter within the list that updateStatus selects, then either enqueues the next chunk
 * through CommandSender or, once that list is used up, reports progress. Header chunks come from
 * headerPackages, firmware chunks from packages, and closing chunks from lastPackages. Progress
 * goes through notifyProgress, which drops it while no listener is set.
 */
package app.ble;

import java.util.ArrayList;

import app.download.ChunkSizes;
import app.download.RcLogger;

/**
 * Sends firmware update packages over BLE, one package per successful write, and reports the
 * progress to its {@link UpdateListener}.
 */
public final class FirmwareUpdater {

    /**
     * Index of the chunk last enqueued from the current list. Each callback increments it before
     * reading, so index 0 is never sent from onBleDataWriteSuccessfully.
     */
    public int packageCounter;

    public enum UpdateStatus {
        NONE,
        START,
        SEND_FIRMWARE_INFO,
        SEND_FIRST_PACKAGE,
        SEND_OTHER_PACKAGES,
        SEND_EOT,
        SEND_TRANSFER_COMPLETE,
        SEND_COMPLETE,
        RECEIVE_CONFIRM_COMPLETE
    }
    public UpdateStatus updateStatus = UpdateStatus.NONE;

    public UpdateListener listener;

    public interface UpdateListener {
        void onStarted();
        void onProgress(int progress);
        void onFinished();
        void onByteSent(byte data);

        void onCompleted();
    }

    public int packageCount;
    public int sentCount;
    public int totalLength = 1029;
    public int headerLength = 139;
    public ArrayList<byte[]> headerPackages = new ArrayList<>();

    public ArrayList<ArrayList<byte[]>> packageGroups = new ArrayList<>();
    public ArrayList<byte[]> lastPackages = new ArrayList<>();

    public int progressDivisor;

    public ArrayList<byte[]> packages = new ArrayList<>();

    public static FirmwareUpdater instance;

    public final void onBleDataWriteSuccessfully() {
        if (updateStatus == UpdateStatus.NONE) {
            return;
        }

        RcLogger.instance.logDebug("onBleDataWriteSuccessfully(), mUpdateStatus=" + updateStatus + " ");

        // Both counts round up, because a length that is not a multiple of MIN_CHUNK_SIZE needs
        // one extra chunk. For example, with a chunk size of 20 the default header length 139
        // gives 6 full chunks plus 1, that is 7.
        int headerPackagecount   = (headerLength % ChunkSizes.MIN_CHUNK_SIZE > 0) ? headerLength / ChunkSizes.MIN_CHUNK_SIZE + 1 : headerLength / ChunkSizes.MIN_CHUNK_SIZE;
        int allPackagecount      = (totalLength % ChunkSizes.MIN_CHUNK_SIZE > 0)  ? totalLength / ChunkSizes.MIN_CHUNK_SIZE + 1 : totalLength / ChunkSizes.MIN_CHUNK_SIZE;

        byte[] currentPackage;

        // If no branch matches the status, or the counter is already at its limit, the call does
        // nothing beyond the log line.
        if (packageCounter < headerPackagecount && updateStatus == UpdateStatus.SEND_FIRMWARE_INFO) {
            packageCounter++;

            if (packageCounter == headerPackagecount) {
                notifyProgress(1);

                return;
            }

            currentPackage = headerPackages.get(packageCounter);
            sendPacket(currentPackage);

            return;
        }

        if (packageCounter < allPackagecount && updateStatus == UpdateStatus.SEND_FIRST_PACKAGE)
        {
            packageCounter++;

            if (packageCounter == allPackagecount) {
                notifyProgress(1);

                return;
            }

            currentPackage = packages.get(packageCounter);
            sendPacket(currentPackage);

            return;
        }

        if (packageCounter < allPackagecount  && sentCount < packageCount && updateStatus == UpdateStatus.SEND_OTHER_PACKAGES) {
            packageCounter++;

            if (packageCounter == allPackagecount) {
                // This maps sentCount into 1..99 while sentCount does not exceed progressDivisor.
                // For example, sentCount 5 and progressDivisor 10 give 98*5/10 = 49, plus 1 = 50.
                notifyProgress((int) (98f * sentCount / progressDivisor) + 1);

                return;
            }

            currentPackage = packages.get(packageCounter);
            sendPacket(currentPackage);

            return;
        }

        if (updateStatus == UpdateStatus.SEND_COMPLETE) {
            packageCounter++;

            // The closing phase stops at the header chunk count and reports progress from
            // packageCount.
            if (packageCounter >= headerPackagecount) {
                notifyProgress((int) (98f * packageCount / progressDivisor) + 1);
                return;
            }

            currentPackage = lastPackages.get(packageCounter);

            sendPacket(currentPackage);

            return;
        }
    }

    public final void sendPacket(byte[] currentPackage) {
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }

        CommandSender.instance.enqueueDataChunks(currentPackage);
    }

    public final void notifyProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
