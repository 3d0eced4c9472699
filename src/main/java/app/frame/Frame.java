package app.frame;

import app.download.AppUtils;
import app.message.PayloadBuffer;

/**
 * One wire frame: 0xFB, len, status, boardId, command, responseCode, payload[len], then two
 * trailer bytes, len + 8 bytes in all. BleManager.onDataReceived parses the same layout and skips
 * the trailer.
 */
public class Frame {
    public static final int START_MARKER = 0xFB;

    // Payload length, byte 1.
    public int length;
    // Byte 2; the app always sends 0 and never reads it.
    public int status;
    // Byte 3: the target board's code on send, the sender's on receipt.
    public int boardId;
    // Byte 4: the message id.
    public int command;
    // Byte 5: the response code on receipt (234 ACK_DATA, 235 NAK, 236 TRANSFER, 237 ACK), a flag
    // on send (PAIR_REQUEST: 1 = change password).
    public int responseCode;
    public PayloadBuffer payload;

    public Frame(int len) {
        this.length = len;
        this.payload = new PayloadBuffer(len);
    }

    /**
     * The trailer is the project's CRC-16 (AppUtils.computeCrc16: poly 0x1021, init 0) of every
     * byte after the start marker up to the end of the payload, low byte first like the two-byte
     * payload values. Payload bytes that were not written are sent as 0.
     */
    public byte[] bytes() {
        byte[] bytes = new byte[this.length + 8];
        bytes[0] = (byte) START_MARKER;
        bytes[1] = (byte) this.length;
        bytes[2] = (byte) this.status;
        bytes[3] = (byte) this.boardId;
        bytes[4] = (byte) this.command;
        bytes[5] = (byte) this.responseCode;
        System.arraycopy(this.payload.buffer.array(), 0, bytes, 6, this.length);
        byte[] covered = new byte[this.length + 5];
        System.arraycopy(bytes, 1, covered, 0, covered.length);
        int crc = AppUtils.computeCrc16(covered);
        bytes[this.length + 6] = (byte) crc;
        bytes[this.length + 7] = (byte) (crc >> 8);
        return bytes;
    }

    public byte[] build() {
        return bytes();
    }
}
