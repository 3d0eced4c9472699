/*
 * Decodes an incoming 11-byte ADVANCE_V2_TRANSFER frame into ten settings fields, copying the
 * frame's board id and response code and tagging the message with command 58. The constructor
 * reads from offset 0: six unsigned bytes, delayTurbo as a short, two more unsigned bytes, then
 * enableFreewheeling, matching the mode 0 layout of AdvanceOrRunningV2Set. toString prints every
 * field along with the response code by name.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class AdvanceV2Transfer extends Message {

    public short enableBoost;
    public short timingBoost;
    public short startKrpmBoost;
    public short stopKrpmBoost;
    public short enableTurbo;
    public short timingTurbo;
    public short delayTurbo;
    public short increaseRateTurbo;
    public short decreaseRateTurbo;

    public short enableFreewheeling;

    /**
     * Builds an empty message tagged with command 58; all fields stay 0.
     */
    public AdvanceV2Transfer() {
        //ADVANCE_V2_TRANSFER - PACKET ID: 58 - LENGTH: 11 - HEX: 3A
        command = 58;
    }

    /**
     * Resets the payload offset to 0 so reading starts at byte 0 whatever was read before; each
     * get advances the offset, so this order is the wire order.
     */
    public AdvanceV2Transfer(Frame frame) {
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

        // Read last, from payload byte 10, after the two-byte delayTurbo and the two rate bytes.
        enableFreewheeling = frame.payload.getUnsignedByte();
    }

    /**
     * Turns the response code into a name followed by the number, for example 237 gives "ACK(237)
     * "; any code other than 234 to 237 gives "RESPONSE_CODE_UnknownCode(n) ".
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
        return "ADVANCE_V2_TRANSFER - length:11" +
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
                " decreaseRateTurbo=" + decreaseRateTurbo+
                " enableFreewheeling=" + enableFreewheeling;
    }

    /**
     * Produces a frame of the 11-byte transfer length with no fields, board id or command written
     * into it.
     */
    @Override
    public Frame toPacket(int boardId) {
        //ADVANCE_V2_TRANSFER - PACKET ID: 58 - LENGTH: 11 - HEX: 3A
        return new Frame(11);
    }
}
