/*
 * Decodes an incoming 7-byte THROTTLE_TRANSFER frame, command 51, into six throttle values,
 * keeping the frame's board id and response code. The constructor reads from offset 0: throttle as
 * a short, then five unsigned bytes; toString prints them with the response code by name.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

/**
 * THROTTLE_TRANSFER - PACKET ID: 51 - LENGTH: 7 - HEX: 33
 * <br>
 * */
public class ThrottleTransfer extends Message {
    public short throttle;
    public short neutralForward;
    public short punch;
    public short neutralBrake;
    public short calibState;
    public short lowSpeed;

    public ThrottleTransfer() {
        //THROTTLE_TRANSFER - PACKET ID: 51 - LENGTH: 7 - HEX: 33
        command = 51;
    }

    /**
     * Resets the payload offset to 0 so decoding always starts at byte 0; the two-byte throttle
     * plus five single bytes add up to the frame length of 7.
     */
    public ThrottleTransfer(Frame frame) {
        boardId = frame.boardId;
        command = 51;
        responseCode = frame.responseCode;

        frame.payload.offset = 0;
        throttle = frame.payload.getShort();
        // These five single bytes start at payload byte 2, after the two-byte throttle.
        neutralForward = frame.payload.getUnsignedByte();
        punch = frame.payload.getUnsignedByte();
        neutralBrake = frame.payload.getUnsignedByte();
        calibState = frame.payload.getUnsignedByte();
        lowSpeed = frame.payload.getUnsignedByte();
    }

    /**
     * Maps response codes 234 to 237 to names and any other code to the unknown label, for example
     * 234 gives "ACK_DATA(234) ".
     */
    private String getResponseCodeName() {
        StringBuilder sb = new StringBuilder();
        switch (responseCode) {
            case 237:
                sb.append("ACK(");
                break;
            case 235:
                sb.append("NAK(");
                break;
            case 236:
                sb.append("TRANSFER(");
                break;
            case 234:
                sb.append("ACK_DATA(");
                break;
            default:
                sb.append("RESPONSE_CODE_UnknownCode(");
                break;
        }
        sb.append(responseCode).append(") ");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "THROTTLE_TRANSFER - length:7" +
                " boardId: " + boardId +
                " response_code:" + getResponseCodeName() +
                " throttle:" + throttle +
                " neutralForward:" + neutralForward +
                " punch:" + punch +
                " neutralBrake:" + neutralBrake +
                " calibState:" + calibState +
                " lowSpeed:" + lowSpeed;
    }

    /**
     * Returns a frame of the 7-byte transfer length without writing fields, board id or command
     * into it.
     */
    @Override
    public Frame toPacket(int boardId) {
        //THROTTLE_TRANSFER - PACKET ID: 51 - LENGTH: 7 - HEX: 33
        return new Frame(7);
    }
}
