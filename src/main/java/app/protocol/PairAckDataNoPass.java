/*
 * Decodes a pairing reply that carries no password from a received Frame into fixed arrays, and
 * renders it as a debug line. The constructor copies boardId and responseCode from the frame,
 * rewinds the payload, and fills key, productKind, hardwareVersion and firmwareVersion in that
 * order, 22 reads in all. toString labels the response code and prints each array through
 * AppUtils.
 */
package app.protocol;

import app.download.AppUtils;
import app.frame.Frame;
import app.message.Message;

public class PairAckDataNoPass extends Message {
    public short key[] = new short[16];
    public short productKind[] = new short[2];
    public short hardwareVersion[] = new short[2];
    public short firmwareVersion[] = new short[2];

    public PairAckDataNoPass(Frame frame) {
        boardId = frame.boardId;
        command = 1;
        responseCode = frame.responseCode;

        // Rewinds the payload so decoding starts at its first byte even if the frame was read
        // before. The loops below follow the wire order, so reordering them swaps the values
        // without any error.
        frame.payload.offset = 0;

        for (int i = 0; i < key.length; i++) {
            key[i] = frame.payload.readUnsignedByte();
        }

        for (int i = 0; i < productKind.length; i++) {
            productKind[i] = frame.payload.readUnsignedByte();
        }

        for (int i = 0; i < hardwareVersion.length; i++) {
            hardwareVersion[i] = frame.payload.readUnsignedByte();
        }

        for (int i = 0; i < firmwareVersion.length; i++) {
            firmwareVersion[i] = frame.payload.readUnsignedByte();
        }

    }

    @Override
    public Frame buildFrame(int boardId) {
        // Sized 22, the 16 + 2 + 2 + 2 reads done by the constructor. No field is written into it.
        Frame frame = new Frame(22);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // Codes 234 to 237 get a name and anything else gets the unknown label. The raw number
        // always follows, so 235 prints NAK(235).
        switch (responseCode) {
            case 234:
                code = "ACK_DATA(";
                break;
            case 235:
                code = "NAK(";
                break;
            case 236:
                code = "TRANSFER(";
                break;
            case 237:
                code = "ACK(";
                break;
            default:
                code = "RESPONSE_CODE_UnknownCode(";
                break;
        }

        String s = "PAIR_ACK_DATA_NO_PASS" + " - response_code:" + code + responseCode + ") ";

        s += " key:" + AppUtils.shortsToDebugString(key);
        s += " product_kind:" + AppUtils.shortsToDebugString(productKind);
        s += " hardware_version:" + AppUtils.shortsToDebugString(hardwareVersion);
        s += " firmware_version:" + AppUtils.shortsToDebugString(firmwareVersion);

        return s;
    }
}
