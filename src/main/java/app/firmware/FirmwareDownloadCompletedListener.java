package app.firmware;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.ble.CommandSender;
import app.ble.FirmwareUpdater;
import app.download.AppState;
import app.download.AppUtils;
import app.download.ChunkSizes;
import app.download.DownloadTask;
import app.download.RcLogger;
import app.protocol.MiscCommandMessage;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareUpdatingFragment;

/**
 * Once the firmware file is saved: cuts it into YModem blocks for FirmwareUpdater, makes the page
 * its listener, and asks the car to take an update (UPDATE_FW). The car answers 'C', and
 * BleManager sends the blocks from there.
 *
 * Blocks, each sent in packages of ChunkSizes.MIN_CHUNK_SIZE bytes:
 * - header, headerLength bytes: SOH, 0, 0xFF, the file name, 0, the size in decimal digits, 0,
 *   zeros, CRC-16 (AppUtils.computeCrc16 of the data, high byte first);
 * - data, totalLength bytes each: STX, block number, its complement, 1024 bytes of the file
 *   (the last one padded with 0x1A), CRC-16; at least two, as BleManager sends two before it
 *   looks at packageCount;
 * - closing: a header with no name, which ends the session.
 */
public final class FirmwareDownloadCompletedListener implements DownloadTask.DownloadListener {
    static final int SOH = 1;
    static final int STX = 2;
    static final byte PAD = 0x1A;

    public final UpdateFirmwareUpdatingFragment fragment;

    public FirmwareDownloadCompletedListener(UpdateFirmwareUpdatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloaded(File file) {
        byte[] image;
        try {
            image = readAll(file);
        } catch (IOException e) {
            RcLogger.instance.logError("onDownloaded() cannot read " + file + ": " + e);
            fragment.onUpdateFailed();
            return;
        }
        if (FirmwareUpdater.instance == null) {
            FirmwareUpdater.instance = new FirmwareUpdater();
        }
        FirmwareUpdater updater = FirmwareUpdater.instance;
        fill(updater, file.getName(), image);
        updater.listener = fragment;
        updater.updateStatus = FirmwareUpdater.UpdateStatus.START;
        new UpdatingUiTask(fragment, 4).run();
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        // the receiver's update goes to the receiver (board 12), as BleManager's resend of UPDATE_FW does
        if (AppState.isFirmwareUpdating) {
            CommandSender.instance.enqueueDataChunks(new MiscCommandMessage(6).build(12).bytes());
        } else {
            CommandSender.instance.sendCommand(new MiscCommandMessage(6));
        }
    }

    @Override
    public void onProgress(Integer progress) {
        if (progress != null) {
            fragment.binding.progressView.setValue(progress);
        }
    }

    /** Puts the blocks of this image into the updater and starts its counters afresh. */
    static void fill(FirmwareUpdater updater, String name, byte[] image) {
        int headerData = updater.headerLength - 5;
        byte[] info = new byte[headerData];
        byte[] nameBytes = name.getBytes();
        byte[] sizeBytes = String.valueOf(image.length).getBytes();
        System.arraycopy(nameBytes, 0, info, 0, nameBytes.length);
        System.arraycopy(sizeBytes, 0, info, nameBytes.length + 1, sizeBytes.length);
        updater.headerPackages = chunks(block(SOH, 0, info));

        int dataSize = updater.totalLength - 5;
        int count = Math.max(2, (image.length + dataSize - 1) / dataSize);
        updater.packageGroups = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            byte[] data = new byte[dataSize];
            Arrays.fill(data, PAD);
            int from = i * dataSize;
            if (from < image.length) {
                System.arraycopy(image, from, data, 0, Math.min(dataSize, image.length - from));
            }
            updater.packageGroups.add(chunks(block(STX, i + 1, data)));
        }
        updater.lastPackages = chunks(block(SOH, 0, new byte[headerData]));
        updater.packageCount = count;
        updater.progressDivisor = count;
        updater.packageCounter = 0;
        updater.sentCount = 0;
    }

    static byte[] block(int start, int number, byte[] data) {
        byte[] b = new byte[data.length + 5];
        b[0] = (byte) start;
        b[1] = (byte) number;
        b[2] = (byte) ~number;
        System.arraycopy(data, 0, b, 3, data.length);
        int crc = AppUtils.computeCrc16(data);
        b[b.length - 2] = (byte) (crc >> 8);
        b[b.length - 1] = (byte) crc;
        return b;
    }

    static ArrayList<byte[]> chunks(byte[] block) {
        ArrayList<byte[]> list = new ArrayList<>();
        for (int i = 0; i < block.length; i += ChunkSizes.MIN_CHUNK_SIZE) {
            list.add(Arrays.copyOfRange(block, i, Math.min(block.length, i + ChunkSizes.MIN_CHUNK_SIZE)));
        }
        return list;
    }

    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
