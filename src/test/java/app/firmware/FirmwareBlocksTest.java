package app.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ble.FirmwareUpdater;
import app.download.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The YModem blocks the downloaded firmware is cut into, as FirmwareUpdater and BleManager send
 * them: sizes, numbering, padding, CRC and the 20-byte packages.
 */
public class FirmwareBlocksTest {

    private static byte[] join(ArrayList<byte[]> packages) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : packages) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static void assertPackages(ArrayList<byte[]> packages, int count, int last) {
        assertEquals(count, packages.size());
        for (int i = 0; i < count - 1; i++) {
            assertEquals(20, packages.get(i).length);
        }
        assertEquals(last, packages.get(count - 1).length);
    }

    private static void assertCrc(byte[] block) {
        int crc = AppUtils.computeCrc16(Arrays.copyOfRange(block, 3, block.length - 2));
        assertEquals(crc >> 8, block[block.length - 2] & 0xff);
        assertEquals(crc & 0xff, block[block.length - 1] & 0xff);
    }

    @Test
    public void aFirmwareBecomesHeaderDataBlocksAndClosingBlock() {
        byte[] image = new byte[1500];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        FirmwareUpdater updater = new FirmwareUpdater();
        FirmwareDownloadCompletedListener.fill(updater, "bin.bin", image);

        // header: 139 bytes in 7 packages, block 0 with the name and the size in digits
        assertPackages(updater.headerPackages, 7, 19);
        byte[] header = join(updater.headerPackages);
        assertArrayEquals(new byte[]{1, 0, (byte) 0xFF}, Arrays.copyOf(header, 3));
        assertEquals("bin.bin\u00001500\u0000", new String(header, 3, 13));
        assertEquals(0, header[16]);
        assertCrc(header);

        // two data blocks of 1029 bytes in 52 packages, numbered 1 and 2, the last padded with 0x1A
        assertEquals(2, updater.packageCount);
        assertEquals(2, updater.progressDivisor);
        assertEquals(2, updater.packageGroups.size());
        for (int n = 1; n <= 2; n++) {
            assertPackages(updater.packageGroups.get(n - 1), 52, 9);
            byte[] block = join(updater.packageGroups.get(n - 1));
            assertArrayEquals(new byte[]{2, (byte) n, (byte) ~n}, Arrays.copyOf(block, 3));
            assertCrc(block);
        }
        byte[] second = join(updater.packageGroups.get(1));
        assertArrayEquals(Arrays.copyOfRange(image, 1024, 1500), Arrays.copyOfRange(second, 3, 3 + 476));
        byte[] pad = new byte[1024 - 476];
        Arrays.fill(pad, (byte) 0x1A);
        assertArrayEquals(pad, Arrays.copyOfRange(second, 3 + 476, 1027));

        // closing: a header with no name
        assertPackages(updater.lastPackages, 7, 19);
        byte[] closing = join(updater.lastPackages);
        assertArrayEquals(new byte[]{1, 0, (byte) 0xFF}, Arrays.copyOf(closing, 3));
        assertArrayEquals(new byte[134], Arrays.copyOfRange(closing, 3, 137));
        assertCrc(closing);
    }

    // BleManager sends a second block before it looks at the count: a small file still gets two.
    @Test
    public void theBlockCountIsAtLeastTwoAndRoundsUp() {
        FirmwareUpdater updater = new FirmwareUpdater();
        FirmwareDownloadCompletedListener.fill(updater, "bin.bin", new byte[10]);
        assertEquals(2, updater.packageCount);
        byte[] pad = new byte[1024];
        Arrays.fill(pad, (byte) 0x1A);
        assertArrayEquals(pad, Arrays.copyOfRange(join(updater.packageGroups.get(1)), 3, 1027));

        FirmwareDownloadCompletedListener.fill(updater, "bin.bin", new byte[2049]);
        assertEquals(3, updater.packageCount);
        assertEquals(3, updater.progressDivisor);
        assertEquals(3, updater.packageGroups.size());
    }

    @Test
    public void theBlockCrcIsCrc16Xmodem() {
        assertEquals(0x31C3, AppUtils.computeCrc16("123456789".getBytes()));
    }
}
