/*
 * Decodes the reply to a key request, with command 11. After rewinding, the payload is read in
 * order as 16 unsigned bytes of key, 2 of hardware version and 2 of firmware version. The
 * no-argument constructor allocates the same arrays for an outgoing instance. `build` returns a
 * 20-byte frame with no fields set. `toString` shows the response code and renders each array with
 * `AppUtils.shortsToDebugString`.
 */
package app.protocol;

import app.download.AppUtils;
import app.frame.Frame;
import app.message.Message;
import app.message.PayloadBuffer;

public class RxKeyAckMessage extends Message {
    public short[] firmwareVersion;
    public short[] hardwareVersion;
    public short[] key;

    public RxKeyAckMessage(Frame frame) {
        // The array lengths decide how many bytes each loop consumes, so they must be allocated
        // before reading: 16 + 2 + 2 = 20 bytes, the size `build` uses.
        this.key = new short[16];
        this.hardwareVersion = new short[2];
        this.firmwareVersion = new short[2];
        this.boardId = frame.boardId;
        this.command = 11;
        this.responseCode = frame.responseCode;
        PayloadBuffer pb = frame.payload;
        pb.offset = 0;
        int i = 0;
        while (true) {
            short[] sArr = this.key;
            if (i >= sArr.length) {
                break;
            }
            sArr[i] = pb.readUnsignedByte();
            i++;
        }
        // No rewind happens between loops, so the hardware version starts at offset 16 where the
        // key loop stopped. The firmware version then starts at offset 18.
        int i2 = 0;
        while (true) {
            short[] sArr2 = this.hardwareVersion;
            if (i2 >= sArr2.length) {
                break;
            }
            sArr2[i2] = pb.readUnsignedByte();
            i2++;
        }
        int i3 = 0;
        while (true) {
            short[] sArr3 = this.firmwareVersion;
            if (i3 < sArr3.length) {
                sArr3[i3] = pb.readUnsignedByte();
                i3++;
            } else {
                return;
            }
        }
    }

    public RxKeyAckMessage() {
        this.key = new short[16];
        this.hardwareVersion = new short[2];
        this.firmwareVersion = new short[2];
        this.command = 11;
    }

    @Override
    public Frame build(int boardId) {
        return new Frame(20);
    }

    @Override
    public String toString() {
        String sb;
        String sb2 = "GET_RX_KEY_ACK - response_code:";
        switch (this.responseCode) {
            case 234:
                sb = "ACK_DATA(";
                break;
            case 235:
                sb = "NAK(";
                break;
            case 236:
                sb = "TRANSFER(";
                break;
            case 237:
                sb = "ACK(";
                break;
            default:
                sb = "RESPONSE_CODE_UnknownCode(";
                break;
        }
        // The ") " followed by " key:" leaves two spaces before the key text.
        return sb2 + sb + this.responseCode + ") " + " key:" + AppUtils.shortsToDebugString(this.key) + " hardware_version:" + AppUtils.shortsToDebugString(this.hardwareVersion) + " firmware_version:" + AppUtils.shortsToDebugString(this.firmwareVersion);
    }
}
