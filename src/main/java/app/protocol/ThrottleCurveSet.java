/*
 * Encodes a 16-byte throttle curve settings frame with command 52 for a given board. Sixteen
 * public fields hold four forward points and four brake points, named punch, mid, boost and max,
 * each a throttle value and a power value. toPacket writes them as unsigned bytes, forward points
 * first, in the same order ThrottleCurveTransfer reads them back; toString lists the fields for
 * logging.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

/**
 * THROTTLE_CURVE_SET - PACKET ID: 52 - LENGTH: 16 - HEX: 34
 * <br>
 * （˙＾˙）油门曲线设置
 * <br>
 * */
public class ThrottleCurveSet extends Message {

    /**
     * Forward curve, written as payload bytes 0 to 7 in throttle and power pairs.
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
     * Brake curve, written as payload bytes 8 to 15 in the same pair order as the forward curve.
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
     * Sets only the command; every field stays 0 until the caller assigns it before toPacket.
     */
    public ThrottleCurveSet() {
        command = 52;
    }

    @Override
    public Frame toPacket(int boardId) {
        // The frame length of 16 equals the sixteen single-byte fields written below; status is
        // set to 0 and the board id comes from the caller.
        Frame frame = new Frame(16);
        frame.status = 0;
        frame.boardId = boardId;
        frame.command = 52;

        // Each value is written as one unsigned byte, so only 0 to 255 fits in its slot; this
        // order is the wire order shared with ThrottleCurveTransfer.
        frame.payload.putUnsignedByte(punchThrottleForward);
        frame.payload.putUnsignedByte(punchPowerForward);
        frame.payload.putUnsignedByte(midThrottleForward);
        frame.payload.putUnsignedByte(midPowerForward);
        frame.payload.putUnsignedByte(boostThrottleForward);
        frame.payload.putUnsignedByte(boostPowerForward);
        frame.payload.putUnsignedByte(maxThrottleForward);
        frame.payload.putUnsignedByte(maxPowerForward);
        // The brake points start at payload byte 8, right after the eight forward bytes.
        frame.payload.putUnsignedByte(punchBrake);
        frame.payload.putUnsignedByte(punchPowerBrake);
        frame.payload.putUnsignedByte(midThrottleBrake);
        frame.payload.putUnsignedByte(midPowerBrake);
        frame.payload.putUnsignedByte(boostThrottleBrake);
        frame.payload.putUnsignedByte(boostPowerBrake);
        frame.payload.putUnsignedByte(maxThrottleBrake);
        frame.payload.putUnsignedByte(maxPowerBrake);

        return frame;
    }

    @Override
    public String toString() {
        // Prints the forward points first, then the brake points, in wire order.
        return "THROTTLE_CURVE_SET - " +
                        "punchThrottleForward:" + punchThrottleForward +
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
}
