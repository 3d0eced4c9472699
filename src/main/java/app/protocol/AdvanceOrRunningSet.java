/*
 * Encodes one of two outgoing settings messages from the same nine fields, chosen by mode. Mode 0
 * builds a 10-byte ADVANCE_SET frame with command 58, and every other mode builds a 9-byte
 * RUNNING_SET frame with command 50. Callers set the public fields, then call toPacket with the
 * target board id; toString prints the same fields under names that depend on the mode. The two
 * layouts differ only in delayTurbo, which is written with putShort in advance mode and as a
 * single unsigned byte otherwise.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class AdvanceOrRunningSet extends Message {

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
     * Fixed at construction; it selects the command in the constructor and the layout in both
     * toPacket and toString.
     */
    public final int mode;

    /**
     * Sets the inherited command field: mode 1 gives 50 and any other mode gives 58; toPacket
     * writes its own constant into the frame instead of reading this field.
     */
    public AdvanceOrRunningSet(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1: {
                //RUNNING_SET - PACKET ID: 50 - LENGTH: 9 - HEX: 32
                command = 50;
                break;
            }
            default: {
                //ADVANCE_SET - PACKET ID: 58 - LENGTH: 10 - HEX: 3A
                command = 58;
                break;
            }
        }
    }

    @Override
    public Frame toPacket(int boardId) {
        switch (mode) {
            // Running layout, used for every mode except 0: nine fields, each written as one
            // unsigned byte, fill the frame length of 9.
            default: {
                //RUNNING_SET - PACKET ID: 50 - LENGTH: 9 - HEX: 32
                Frame frame = new Frame(9);
                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 50;

                // The write order is the wire order; moving one line shifts every byte after it.
                frame.payload.putUnsignedByte(enableBoost);
                frame.payload.putUnsignedByte(timingBoost);
                frame.payload.putUnsignedByte(startKrpmBoost);
                frame.payload.putUnsignedByte(stopKrpmBoost);

                frame.payload.putUnsignedByte(enableTurbo);
                frame.payload.putUnsignedByte(timingTurbo);
                frame.payload.putUnsignedByte(delayTurbo);
                frame.payload.putUnsignedByte(increaseRateTurbo);
                frame.payload.putUnsignedByte(decreaseRateTurbo);
                return frame;
            }
            // Advance layout: eight single bytes plus delayTurbo as a short make up the frame
            // length of 10, so here delayTurbo can carry values wider than one byte.
            case 0: {
                //ADVANCE_SET - PACKET ID: 58 - LENGTH: 10 - HEX: 3A
                Frame frame = new Frame(10);
                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 58;

                frame.payload.putUnsignedByte(enableBoost);
                frame.payload.putUnsignedByte(timingBoost);
                frame.payload.putUnsignedByte(startKrpmBoost);
                frame.payload.putUnsignedByte(stopKrpmBoost);

                frame.payload.putUnsignedByte(enableTurbo);
                frame.payload.putUnsignedByte(timingTurbo);
                // delayTurbo sits at payload bytes 6 and 7, which pushes increaseRateTurbo to byte
                // 8 and decreaseRateTurbo to byte 9, the order AdvanceTransfer reads back.
                frame.payload.putShort(delayTurbo);
                frame.payload.putUnsignedByte(increaseRateTurbo);
                frame.payload.putUnsignedByte(decreaseRateTurbo);
                return frame;
            }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            // Running mode prints each field under its running-set label, for example enableBoost
            // as gaMode, delayTurbo as dragBrake and decreaseRateTurbo as powerFOC.
            default: {
                //RUNNING_SET
                return "RUNNING_SET - gaMode:" + enableBoost +
                        " rotationDirection:" + timingBoost +
                        " startupPower:" + startKrpmBoost +
                        " maxForward:" + stopKrpmBoost +

                        " maxReverve:" + enableTurbo +
                        " maxBrake:" + timingTurbo +
                        " dragBrake:" + delayTurbo +
                        " voltCutOff:" + increaseRateTurbo +
                        " powerFOC:" + decreaseRateTurbo;
            }
            // Mode 0 prints the fields under their own names.
            case 0: {
                //ADVANCE_SET
                return "ADVANCE_SET enableBoost=" + enableBoost +
                        " timingBoost=" + timingBoost +
                        " startKrpmBoost=" + startKrpmBoost +
                        " stopKrpmBoost=" + stopKrpmBoost +
                        " enableTurbo=" + enableTurbo +
                        " timingTurbo=" + timingTurbo +
                        " delayTurbo=" + delayTurbo +
                        " increaseRateTurbo=" + increaseRateTurbo +
                        " decreaseRateTurbo=" + decreaseRateTurbo;
            }
        }
    }
}
