/*
 * Decodes a pairing reply in the same layout as the no-password reply plus four trailing password
 * entries, and renders it for debugging. The frame constructor rewinds the payload and fills key,
 * productKind, hardwareVersion, firmwareVersion and password in order. The no-argument constructor
 * only sets command 1. toString prints every array and then the password turned into text.
 */
package app.protocol;

import app.download.AppUtils;
import app.frame.Frame;
import app.message.Message;

public class PairAckDataPass extends Message {
    public short key[] = new short[16];
    public short productKind[] = new short[2];
    public short hardwareVersion[] = new short[2];
    public short firmwareVersion[] = new short[2];
    public short password[] = new short[4];

    public PairAckDataPass() {
        command = 1;
    }

    public PairAckDataPass(Frame frame) {
        boardId = frame.boardId;
        command = 1;
        responseCode = frame.responseCode;

        // Reading restarts at byte 0. The password comes last, after the 22 bytes this reply
        // shares with the no-password reply, so the earlier arrays line up with that class.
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

        for (int i = 0; i < password.length; i++) {
            password[i] = frame.payload.readUnsignedByte();
        }
    }

    @Override
    public Frame buildFrame(int boardId) {
        // 26 is the 22 shared reads plus the four password entries. Nothing is written into the
        // frame.
        Frame frame = new Frame(26);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // Any code outside 234 to 237 gets the unknown label with its number, so 240 prints
        // RESPONSE_CODE_UnknownCode(240).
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

        String s = "PAIR_ACK_DATA_PASS" + " - response_code:" + code + responseCode + ") ";

        s += " key:" + AppUtils.shortsToDebugString(key);
        s += " product_kind:" + AppUtils.shortsToDebugString(productKind);
        s += " hardware_version:" + AppUtils.shortsToDebugString(hardwareVersion);
        s += " firmware_version:" + AppUtils.shortsToDebugString(firmwareVersion);
        s += " password:" + AppUtils.shortsToDebugString(password);

        // Starts empty, so a four-entry password yields exactly four characters after the =>
        // marker.
        String passwordDecoded = "";

        for (short pos : password) {
            // Each entry is appended as a character
            char c = (char) pos;
            passwordDecoded = passwordDecoded + c;
        }

        s += "=>" + passwordDecoded;

        return s;
    }
}
