/*
 * Decodes a command 57 reply of six fields from a received Frame and formats them with the
 * labelled response code. The frame constructor rewinds the payload and reads temperature and rpm
 * as two-byte readShortLE values between single-byte fields. toString prints length:8, the sum of
 * those widths.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class SmartControlTransfer extends Message {
    public short temperature;
    public short volt;
    public short rpm;
    public short throttlePercent;
    public short lockUnlock;
    public short sensorEnabled;


    public SmartControlTransfer() {
        command = 57;
    }

    public SmartControlTransfer(Frame frame) {
        boardId = frame.boardId;
        command = 57;
        responseCode = frame.responseCode;


        // Rewinds to byte 0. The layout is temperature 2, volt 1, rpm 2, then three single bytes,
        // so rpm starts at byte 3 and sensorEnabled sits at byte 7.
        frame.payload.offset = 0;
        // temperature and rpm use readShortLE while the rest use readUnsignedByte. Changing any
        // width shifts every later field.
        temperature = frame.payload.readShortLE();
        volt = frame.payload.readUnsignedByte();
        rpm =  frame.payload.readShortLE();
        throttlePercent = frame.payload.readUnsignedByte();
        lockUnlock = frame.payload.readUnsignedByte();
        sensorEnabled = frame.payload.readUnsignedByte();
    }

    @Override
    public Frame buildFrame(int boardId) {
        // 8 = 2 + 1 + 2 + 1 + 1 + 1, the widths read by the constructor. Nothing is written.
        Frame frame = new Frame(8);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // 235 prints NAK(235). Codes outside 234 to 237 get the unknown label with their number.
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

        String s = "SMART_CONTROL_TRANSFER" + " - length:8" + " boardId: " + boardId + " response_code:"
                + code + responseCode + ") ";

        s += " temperature: " + temperature;
        s += " volt:" + volt;
        s += " rpm:" + rpm;
        s += " throttlePercent:" + throttlePercent;
        s += " lockUnlock:" + lockUnlock;
        s += " sensorEnabled:" + sensorEnabled;

        return s;
    }
}
