/*
 * Decodes an incoming ADVANCE_TRANSFER frame into nine settings fields, copying the frame's board
 * id and response code and tagging the message with command 58. The payload is read from offset 0
 * in wire order: six unsigned bytes, delayTurbo as a short, then two unsigned bytes, the same
 * order AdvanceOrRunningSet writes in mode 0. toString shows the response code by name for
 * logging.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class AdvanceTransfer extends Message {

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
     * Builds an empty message tagged with command 58; every field stays 0.
     */
    public AdvanceTransfer() {
        //ADVANCE_TRANSFER - PACKET ID: 58 - LENGTH: 10 - HEX: 3A
        command = 58;
    }

    /**
     * The payload offset is reset to 0 first, so decoding starts at the first byte even if the
     * frame was read before; each get moves the offset forward, so the read order must match the
     * sender's write order.
     */
    public AdvanceTransfer(Frame frame) {
        boardId = frame.boardId;
        command = 58;
        responseCode = frame.responseCode;

        frame.payload.offset = 0;
        enableBoost = frame.payload.getUnsignedByte();
        timingBoost = frame.payload.getUnsignedByte();
        startKrpmBoost = frame.payload.getUnsignedByte();
        stopKrpmBoost = frame.payload.getUnsignedByte();

        enableTurbo = frame.payload.getUnsignedByte();
        timingTurbo = frame.payload.getUnsignedByte();
        delayTurbo = frame.payload.getShort();
        increaseRateTurbo = frame.payload.getUnsignedByte();
        decreaseRateTurbo = frame.payload.getUnsignedByte();
    }

    /**
     * Maps the four known response codes to names and keeps the number, for example 235 gives
     * "NAK(235) " and 100 gives "RESPONSE_CODE_UnknownCode(100) "; the trailing space is part of
     * the result.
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
        return "ADVANCE_TRANSFER - length:10" +
                " boardId: " + boardId +
                " response_code:" + getResponseCodeName() +
                " enableBoost=" + enableBoost +
                " timingBoost=" + timingBoost +
                " startKrpmBoost=" + startKrpmBoost +
                " stopKrpmBoost=" + stopKrpmBoost +
                " enableTurbo=" + enableTurbo +
                " timingTurbo=" + timingTurbo +
                " delayTurbo=" + delayTurbo +
                " increaseRateTurbo=" + increaseRateTurbo +
                " decreaseRateTurbo=" + decreaseRateTurbo;
    }

    /**
     * Produces a frame sized to the 10-byte transfer length without writing fields, board id or
     * command into it.
     */
    @Override
    public Frame toPacket(int boardId) {
        //ADVANCE_TRANSFER - PACKET ID: 58 - LENGTH: 10 - HEX: 3A
        return new Frame(10);
    }
}
