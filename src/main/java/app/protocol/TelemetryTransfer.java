/*
 * Decodes a command 49 telemetry reply from a received Frame into twenty short fields and formats
 * them for debugging. The frame constructor copies boardId and responseCode, rewinds the payload
 * and reads every field in declaration order. The no-argument constructor only sets the command.
 * toString hard-codes length:23 and prints the fields in the same order they are read.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

/**
 * Command 49 telemetry: volt as one byte, three two-byte readings, then sixteen bytes of forward and
 * brake curve points.
 */
public class TelemetryTransfer extends Message {
    public short volt;
    public short temp;
    public short rpm;
    public short throttle;
    public short punchThrottleForward;
    public short punchPowerForward;
    public short midThrottleForward;
    public short midPowerForward;
    public short boostThrottleForward;
    public short boostPowerForward;
    public short maxThrottleForward;
    public short maxPowerForward;
    public short punchBrake;
    public short punchPowerBrake;
    public short midThrottleBrake;
    public short midPowerBrake;
    public short boostThrottleBrake;
    public short boostPowerBrake;
    public short maxThrottleBrake;
    public short maxPowerBrake;


    public TelemetryTransfer() {
        command = 49;
    }

    /**
     * Only the payload feeds the telemetry fields. boardId and responseCode come from the frame's
     * own fields, and reading moves the payload offset.
     */
    public TelemetryTransfer(Frame frame) {
        boardId = frame.boardId;
        command = 49;
        responseCode = frame.responseCode;


        // Reading starts at byte 0, so volt is always the first payload byte whatever was read
        // from this frame before.
        frame.payload.offset = 0;
        volt = frame.payload.readUnsignedByte();
        // temp, rpm and throttle are each read with readShortLE. Changing any of their widths moves
        // all sixteen curve fields.
        temp = frame.payload.readShortLE();
        rpm = frame.payload.readShortLE();
        throttle = frame.payload.readShortLE();
        // The curve block starts at byte 7, which is 1 byte for volt plus 3 × 2. The forward
        // throttle and power pairs fill bytes 7 to 14, punch, mid, boost, then max.
        punchThrottleForward = frame.payload.readUnsignedByte();
        punchPowerForward = frame.payload.readUnsignedByte();
        midThrottleForward =  frame.payload.readUnsignedByte();
        midPowerForward = frame.payload.readUnsignedByte();
        boostThrottleForward = frame.payload.readUnsignedByte();
        boostPowerForward = frame.payload.readUnsignedByte();
        maxThrottleForward = frame.payload.readUnsignedByte();
        maxPowerForward = frame.payload.readUnsignedByte();
        // The brake pairs follow the same punch, mid, boost, max order and fill bytes 15 to 22,
        // the last of the 23.
        punchBrake = frame.payload.readUnsignedByte();
        punchPowerBrake = frame.payload.readUnsignedByte();
        midThrottleBrake = frame.payload.readUnsignedByte();
        midPowerBrake = frame.payload.readUnsignedByte();
        boostThrottleBrake = frame.payload.readUnsignedByte();
        boostPowerBrake = frame.payload.readUnsignedByte();
        maxThrottleBrake = frame.payload.readUnsignedByte();
        maxPowerBrake = frame.payload.readUnsignedByte();
    }

    @Override
    public Frame buildFrame(int boardId) {
        // 23 = 1 + 3 × 2 + 16, the widths read by the constructor. Nothing is written.
        Frame frame = new Frame(23);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // Codes 234 to 237 get names, so 236 prints TRANSFER(236). Others print the unknown label
        // with their number.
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

        String s = "TELEMETRY_TRANSFER" + " - length:23" + " boardId: " + boardId + " response_code:"
                + code + responseCode + ") ";

        // Fields print in read order, so the forward group comes before the brake group, as on the
        // wire.
        s += " volt:" + volt;
        s += " temp:" + temp;
        s += " rpm:" + rpm;
        s += " throttle:" + throttle;
        s += " punchThrottleForward:" +  punchThrottleForward;
        s += " punchPowerForward:" + punchPowerForward;
        s += " midThrottleForward:" + midThrottleForward;
        s += " midPowerForward:" +  midPowerForward;
        s += " boostThrottleForward:" + boostThrottleForward;
        s += " boostPowerForward:" + boostPowerForward;
        s += " maxThrottleForward:" + maxThrottleForward;
        s += " maxPowerForward:" + maxPowerForward;
        s += " punchBrake:" + punchBrake;
        s += " punchPowerBrake:" + punchPowerBrake;
        s += " midThrottleBrake:" + midThrottleBrake;
        s += " midPowerBrake:" + midPowerBrake;
        s += " boostThrottleBrake:" + boostThrottleBrake;
        s += " boostPowerBrake:" + boostPowerBrake;
        s += " maxThrottleBrake:" + maxThrottleBrake;
        s += " maxPowerBrake:" + maxPowerBrake;


        return s;
    }
}
