/*
 * Decodes the command 53 steering reply from a received Frame and formats it for debugging. The
 * frame constructor copies boardId and responseCode, rewinds the payload, and reads
 * icThrottleCurve, offset, speed and neutral in that order. toString prints length:6 and the
 * fields. The steering request built by SettingSet carries no icThrottleCurve, so this reply is
 * two bytes longer than that request.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

/**
 * Command 53 steering reply: two two-byte fields, then two one-byte fields.
 */
public class SteeringTransfer extends Message {
    public short icThrottleCurve;
    public short offset;
    public short speed;
    public short neutral;

    public SteeringTransfer() {
        command = 53;
    }

    public SteeringTransfer(Frame frame) {
        boardId = frame.boardId;
        command = 53;
        responseCode = frame.responseCode;

        // Byte positions are icThrottleCurve at 0, offset at 2, speed at 4 and neutral at 5.
        frame.payload.offset = 0;
        // icThrottleCurve and offset are two bytes each. speed and neutral start right after them.
        icThrottleCurve = frame.payload.readShortLE();
        offset = frame.payload.readShortLE();
        speed = frame.payload.readUnsignedByte();
        neutral = frame.payload.readUnsignedByte();
    }

    @Override
    public Frame buildFrame(int boardId) {
        // Six bytes, 2 + 2 + 1 + 1. Nothing is written.
        Frame frame = new Frame(6);
        return frame;
    }

    @Override
    public String toString() {
        String code;
        // Codes 234 to 237 get names and others get the unknown label. The number always follows
        // the label.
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

        String s = "STEERING_TRANSFER" + " - length:6" + " boardId: " + boardId + " response_code:"
                + code + responseCode + ") ";

        s += " ic_throttle_curve: " + icThrottleCurve;
        s += " offset:" + offset;
        s += " speed:" + speed;
        s += " neutral:" + neutral;

        return s;
    }
}
