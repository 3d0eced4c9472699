/*
 * Decodes an incoming THROTTLE_CURVE_TRANSFER frame into sixteen curve values, copying the frame's
 * board id and response code and tagging the message with command 52. The constructor reads
 * sixteen unsigned bytes from offset 0, the eight forward points before the eight brake points, in
 * the order ThrottleCurveSet writes them. toString prints the response code by name followed by
 * every field, and toPacket only sizes a frame to the 16-byte length.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

/**
 * THROTTLE_CURVE_TRANSFER - PACKET ID: 52 - LENGTH: 16 - HEX: 34
 * <br>
 * */
public class ThrottleCurveTransfer extends Message {

    /**
     * Forward curve: four throttle and power pairs read from payload bytes 0 to 7.
     */
    public short punchThrottleForward;
    public short punchPowerForward;
    public short midThrottleForward;
    public short midPowerForward;
    public short boostThrottleForward;
    public short boostPowerForward;
    public short maxThrottleForward;
    public short maxPowerForward;

    /**
     * Brake curve: four pairs read from payload bytes 8 to 15.
     */
    public short punchBrake;
    public short punchPowerBrake;
    public short midThrottleBrake;
    public short midPowerBrake;
    public short boostThrottleBrake;
    public short boostPowerBrake;
    public short maxThrottleBrake;
    public short maxPowerBrake;

    /**
     * Builds an empty message tagged with command 52; all sixteen values stay 0.
     */
    public ThrottleCurveTransfer() {
        command = 52;
    }

    /**
     * Resets the payload offset to 0 before reading, so a frame that was read before still decodes
     * from its first byte; each getUnsignedByte advances one byte, so the field order must match
     * the writer's order.
     */
    public ThrottleCurveTransfer(Frame frame) {
        boardId = frame.boardId;
        command = 52;
        responseCode = frame.responseCode;

        frame.payload.offset = 0;
        punchThrottleForward = frame.payload.getUnsignedByte();
        punchPowerForward = frame.payload.getUnsignedByte();
        midThrottleForward = frame.payload.getUnsignedByte();
        midPowerForward = frame.payload.getUnsignedByte();
        boostThrottleForward = frame.payload.getUnsignedByte();
        boostPowerForward = frame.payload.getUnsignedByte();
        maxThrottleForward = frame.payload.getUnsignedByte();
        maxPowerForward = frame.payload.getUnsignedByte();

        // The brake values start at payload byte 8, after the eight forward bytes.
        punchBrake = frame.payload.getUnsignedByte();
        punchPowerBrake = frame.payload.getUnsignedByte();
        midThrottleBrake = frame.payload.getUnsignedByte();
        midPowerBrake = frame.payload.getUnsignedByte();
        boostThrottleBrake = frame.payload.getUnsignedByte();
        boostPowerBrake = frame.payload.getUnsignedByte();
        maxThrottleBrake = frame.payload.getUnsignedByte();
        maxPowerBrake = frame.payload.getUnsignedByte();
    }

    /**
     * Names the response code and appends its number, for example 236 gives "TRANSFER(236) " and 1
     * gives "RESPONSE_CODE_UnknownCode(1) ", with a trailing space in both.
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
        // Prints the length, board id and named response code first, then the forward points and
        // the brake points in wire order.
        return "THROTTLE_CURVE_TRANSFER - length:16" +
                " boardId: " + boardId +
                " response_code:" + getResponseCodeName() +
                " punchThrottleForward:" + punchThrottleForward +
                " punchPowerForward:" + punchPowerForward +
                " midThrottleForward:" + midThrottleForward +
                " midPowerForward:" + midPowerForward +
                " boostThrottleForward:" + boostThrottleForward +
                " boostPowerForward:" + boostPowerForward +
                " maxThrottleForward:" + maxThrottleForward +
                " maxPowerForward:" + maxPowerForward +

                " punchBrake:" + punchBrake +
                " punchPowerBrake:" + punchPowerBrake +
                " midThrottleBrake:" + midThrottleBrake +
                " midPowerBrake:" + midPowerBrake +
                " boostThrottleBrake:" + boostThrottleBrake +
                " boostPowerBrake:" + boostPowerBrake +
                " maxThrottleBrake:" + maxThrottleBrake +
                " maxPowerBrake:" + maxPowerBrake;
    }

    /**
     * Returns a frame of the 16-byte transfer length with nothing written into it.
     */
    @Override
    public Frame toPacket(int boardId) {
        return new Frame(16);
    }
}
