package app.message;

import java.nio.ByteBuffer;

/**
 * The payload of one frame, len bytes. Writes append at the position of buffer; reads take the
 * byte at offset and move it on, so a decoder rewinds offset to 0 before reading.
 * <p>
 * Widths: the lengths BleManager.onDataReceived checks fix them (TELEMETRY_TRANSFER is 23 =
 * 1 + 3 x 2 + 16, PAIR_ACK_DATA_PASS is 26 reads of readUnsignedByte). So readUnsignedByte,
 * getUnsignedByte, writeUnsignedByte, putUnsignedByte, add and write handle ONE byte (0..255), and
 * readShortLE, getShort, writeShortLE and putShort handle TWO bytes.
 * <p>
 * Byte order of two-byte values: low byte first (little-endian). The car sends its own two-byte
 * value that way (the bootloader packet carries crcLow before crcHigh, PacketReceiver), and the
 * frame trailer (Frame.bytes) is written in the same order.
 */
public class PayloadBuffer {
    public ByteBuffer buffer;
    // Read cursor, an index into buffer.
    public int offset;

    public PayloadBuffer(int length) {
        this.buffer = ByteBuffer.allocate(length);
    }

    // One unsigned byte.
    public short readUnsignedByte() {
        short value = (short) (this.buffer.get(this.offset) & 0xff);
        this.offset++;
        return value;
    }

    public short getUnsignedByte() {
        return readUnsignedByte();
    }

    // Two bytes, low byte first, as a signed 16-bit value.
    public short readShortLE() {
        int low = readUnsignedByte();
        int high = readUnsignedByte();
        return (short) (low | (high << 8));
    }

    public short getShort() {
        return readShortLE();
    }

    // One byte: the low 8 bits of value.
    public void writeUnsignedByte(short value) {
        this.buffer.put((byte) value);
    }

    public void putUnsignedByte(short value) {
        writeUnsignedByte(value);
    }

    public void add(short value) {
        writeUnsignedByte(value);
    }

    public void write(byte value) {
        this.buffer.put(value);
    }

    // Two bytes, low byte first.
    public void writeShortLE(short value) {
        this.buffer.put((byte) value);
        this.buffer.put((byte) (value >> 8));
    }

    public void putShort(short value) {
        writeShortLE(value);
    }
}
