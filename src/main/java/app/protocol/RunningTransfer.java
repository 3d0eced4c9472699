/*
 * Decodes a command 50 reply of nine one-byte settings, gaMode through powerFoc, from a received
 * Frame and formats them for debugging. The frame constructor copies boardId and responseCode,
 * rewinds the payload and reads the fields in declaration order. The no-argument constructor only
 * sets the command. toString hard-codes length:9, which agrees with the nine reads.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class RunningTransfer extends Message {
    public short gaMode;
    public short rotationDirection;
    public short startupPower;
    public short maxForward;
    public short maxReverse;
    public short maxBrake;
    public short dragBrake;
    public short voltCutOff;
    public short powerFoc;

    public RunningTransfer() {
        command = 50;
    }

    public RunningTransfer(Frame frame) {
        boardId = frame.boardId;
        command = 50;
        responseCode = frame.responseCode;

        // The read order is the wire order. Swapping two lines swaps their values without any
        // error being raised.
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
    }

    @Override
    public Frame buildFrame(int boardId) {
        // Nine equals the count of single-byte reads in the frame constructor. No field is
        // written.
        Frame frame = new Frame(9);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // A response code of 236 prints TRANSFER(236). Unmatched codes still show their number
        // after the unknown label.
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

        String s = "RUNNING_TRANSFER" + " - length:9" + " boardId: " + boardId + " response_code:"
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

        return s;
    }
}
