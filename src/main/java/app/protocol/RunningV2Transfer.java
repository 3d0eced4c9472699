/*
 * Decodes the longer command 50 reply: the same nine one-byte settings as RunningTransfer,
 * followed by a tenth, voltOutServo. Both classes use command 50, and nothing in this class tells
 * the two apart. toString prints length:10 and then each field in read order.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class RunningV2Transfer extends Message {
    public short gaMode;
    public short rotationDirection;
    public short startupPower;
    public short maxForward;
    public short maxReverse;
    public short maxBrake;
    public short dragBrake;
    public short voltCutOff;
    public short powerFoc;
    public short voltOutServo;

    public RunningV2Transfer() {
        command = 50;
    }

    public RunningV2Transfer(Frame frame) {
        boardId = frame.boardId;
        command = 50;
        responseCode = frame.responseCode;

        // voltOutServo is read last, so the first nine fields line up byte for byte with the
        // shorter reply.
        frame.payload.offset = 0;
        gaMode = frame.payload.readUnsignedByte();
        rotationDirection = frame.payload.readUnsignedByte();
        startupPower = frame.payload.readUnsignedByte();
        maxForward = frame.payload.readUnsignedByte();
        maxReverse = frame.payload.readUnsignedByte();
        maxBrake = frame.payload.readUnsignedByte();
        dragBrake = frame.payload.readUnsignedByte();
        voltCutOff = frame.payload.readUnsignedByte();
        powerFoc = frame.payload.readUnsignedByte();
        voltOutServo = frame.payload.readUnsignedByte();
    }

    @Override
    public Frame buildFrame(int boardId) {
        // Ten, one per read. Nothing is written.
        Frame frame = new Frame(10);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // 237 prints ACK(237). Any code outside 234 to 237 gets the unknown label with its number.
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

        String s = "RUNNING_V2_TRANSFER" + " - length:10" + " boardId: " + boardId + " response_code:"
                + code + responseCode + ") ";

        s += " gaMode:" + gaMode;
        s += " rotationDirection:" + rotationDirection;
        s += " startupPower:" + startupPower;
        s += " maxForward:" + maxForward;
        s += " maxReverve:" + maxReverse;
        s += " maxBrake:" + maxBrake;
        s += " dragBrake:" + dragBrake;
        s += " voltCutOff:" + voltCutOff;
        s += " powerFOC:" + powerFoc;
        s += " voltOutServo:" + voltOutServo;

        return s;
    }
}
