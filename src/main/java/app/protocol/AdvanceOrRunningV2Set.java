/*
 * Encodes one of two outgoing settings messages from ten fields, chosen by mode: mode 0 builds an
 * 11-byte frame with command 58, and every other mode builds a 10-byte frame with command 50. The
 * layouts follow AdvanceOrRunningSet with enableFreewheeling added as a final unsigned byte; in
 * the mode 0 layout delayTurbo is written with putShort, in the order AdvanceV2Transfer reads
 * back. Callers fill the public fields, then call toPacket with the board id; toString prints the
 * fields under names that depend on the mode.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class AdvanceOrRunningV2Set extends Message {

    public short enableBoost;
    public short timingBoost;
    public short startKrpmBoost;
    public short stopKrpmBoost;
    public short enableTurbo;
    public short timingTurbo;
    public short delayTurbo;
    public short increaseRateTurbo;
    public short decreaseRateTurbo;

    /**
     * The extra V2 field; both layouts write it last.
     */
    public short enableFreewheeling;

    /**
     * Fixed at construction; it picks the command here and the layout in toPacket and toString.
     */
    public final int mode;

    /**
     * Sets the inherited command: mode 1 gives 50 and any other mode gives 58, while toPacket
     * writes its own command constant into the frame.
     */
    public AdvanceOrRunningV2Set(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1: {
                //RUNNING_V2_SET - PACKET ID: 50 - LENGTH: 10 - HEX: 32
                command = 50;
                break;
            }
            default: {
                //ADVANCE_V2_SET - PACKET ID: 58 - LENGTH: 11 - HEX: 3A
                command = 58;
                break;
            }
        }
    }

    @Override
    public Frame toPacket(int boardId) {
        switch (mode) {
            // Running layout for every mode except 0: ten single unsigned bytes fill the frame
            // length of 10, with enableFreewheeling as byte 9.
            default: {
                //RUNNING_V2_SET - PACKET ID: 50 - LENGTH: 10 - HEX: 32
                Frame frame = new Frame(10);
                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 50;
                frame.payload.putUnsignedByte(enableBoost);
                frame.payload.putUnsignedByte(timingBoost);
                frame.payload.putUnsignedByte(startKrpmBoost);
                frame.payload.putUnsignedByte(stopKrpmBoost);

                // The write order is the wire order; inserting or moving a field shifts every
                // later byte.
                frame.payload.putUnsignedByte(enableTurbo);
                frame.payload.putUnsignedByte(timingTurbo);
                frame.payload.putUnsignedByte(delayTurbo);
                frame.payload.putUnsignedByte(increaseRateTurbo);
                frame.payload.putUnsignedByte(decreaseRateTurbo);
                frame.payload.putUnsignedByte(enableFreewheeling);
                return frame;
            }
            // Mode 0 layout: delayTurbo takes payload bytes 6 and 7 as a short, so
            // increaseRateTurbo moves to byte 8, decreaseRateTurbo to byte 9 and
            // enableFreewheeling to byte 10, giving a length of 11.
            case 0: {
                //ADVANCE_V2_SET - PACKET ID: 58 - LENGTH: 11 - HEX: 3A
                Frame frame = new Frame(11);
                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 58;
                frame.payload.putUnsignedByte(enableBoost);
                frame.payload.putUnsignedByte(timingBoost);
                frame.payload.putUnsignedByte(startKrpmBoost);
                frame.payload.putUnsignedByte(stopKrpmBoost);
                frame.payload.putUnsignedByte(enableTurbo);
                frame.payload.putUnsignedByte(timingTurbo);
                frame.payload.putShort(delayTurbo);
                frame.payload.putUnsignedByte(increaseRateTurbo);
                frame.payload.putUnsignedByte(decreaseRateTurbo);
                frame.payload.putUnsignedByte(enableFreewheeling);
                return frame;
            }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            // Running mode uses the running-set labels, for example enableBoost prints as gaMode
            // and enableFreewheeling as voltOutServo.
            default: {
                //RUNNING_V2_SET
                return "RUNNING_V2_SET - gaMode:" + enableBoost +
                        " rotationDirection:" + timingBoost +
                        " startupPower:" + startKrpmBoost +
                        " maxForward:" + stopKrpmBoost +

                        " maxReverve:" + enableTurbo +
                        " maxBrake:" + timingTurbo +
                        " dragBrake:" + delayTurbo +
                        " voltCutOff:" + increaseRateTurbo +
                        " powerFOC:" + decreaseRateTurbo +
                        " voltOutServo:" + enableFreewheeling;
            }
            // Mode 0 text begins with the ADVANCE_SET prefix and ends with enableFreewheeling.
            case 0: {
                //ADVANCE_V2_SET
                return "ADVANCE_SET enableBoost=" + enableBoost +
                        " timingBoost=" + timingBoost +
                        " startKrpmBoost=" + startKrpmBoost +
                        " stopKrpmBoost=" + stopKrpmBoost +
                        " enableTurbo=" + enableTurbo +
                        " timingTurbo=" + timingTurbo +
                        " delayTurbo=" + delayTurbo +
                        " increaseRateTurbo=" + increaseRateTurbo +
                        " decreaseRateTurbo=" + decreaseRateTurbo +
                        " enableFreewheeling=" + enableFreewheeling;
            }
        }
    }
}
