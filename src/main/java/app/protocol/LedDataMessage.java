/*
 * Decodes an LED data reply with command 56 whose payload is six unsigned bytes in a fixed order.
 * The frame constructor rewinds the payload and reads each byte into its field. `build` returns a
 * six-byte frame with no fields set. `toString` prints the board id, the response code label, then
 * all six values, ending through `TextFormat.format`.
 */
package app.protocol;

import app.layout.TextFormat;
import app.frame.Frame;
import app.message.Message;
import app.message.PayloadBuffer;

public class LedDataMessage extends Message {
    public short blinkSpeed;
    public short headCapacity;
    public short headEffect;
    public short onOffState;
    public short stopCapacity;
    public short stopEffect;

    public LedDataMessage(Frame frame) {
        this.boardId = frame.boardId;
        this.command = 56;
        this.responseCode = frame.responseCode;
        PayloadBuffer pb = frame.payload;
        // The read order defines the layout: byte 0 head capacity, 1 stop capacity, 2 on/off
        // state, 3 blink speed, 4 head effect, 5 stop effect. `LedDataSetMessage.build` writes the
        // same six fields in this same order.
        pb.offset = 0;
        this.headCapacity = pb.readUnsignedByte();
        this.stopCapacity = pb.readUnsignedByte();
        this.onOffState = pb.readUnsignedByte();
        this.blinkSpeed = pb.readUnsignedByte();
        this.headEffect = pb.readUnsignedByte();
        this.stopEffect = pb.readUnsignedByte();
    }

    public LedDataMessage() {
        this.command = 56;
    }

    @Override
    public Frame build(int boardId) {
        return new Frame(6);
    }

    @Override
    public String toString() {
        String sb;
        // The "length:6" text is a fixed literal; it is not measured from the payload.
        StringBuilder builder = new StringBuilder("LED_DATA - length:6 boardId: ");
        builder.append(this.boardId);
        builder.append(" response_code:");
        // Codes 234 to 237 map to named labels and any other code to the unknown label; the number
        // follows in parentheses either way.
        switch (this.responseCode) {
            case 234:
                sb = "ACK_DATA(";
                break;
            case 235:
                sb = "NAK(";
                break;
            case 236:
                sb = "TRANSFER(";
                break;
            case 237:
                sb = "ACK(";
                break;
            default:
                sb = "RESPONSE_CODE_UnknownCode(";
                break;
        }
        builder.append(sb);
        builder.append(this.responseCode);
        builder.append(") ");
        builder.append(" headCapacity:");
        builder.append(this.headCapacity);
        builder.append(" stopCapacity:");
        builder.append(this.stopCapacity);
        builder.append(" onOffState:");
        builder.append(this.onOffState);
        builder.append(" blinkSpeed:");
        builder.append(this.blinkSpeed);
        builder.append(" headEffect:");
        builder.append(this.headEffect);
        builder.append(" stopEffect:");
        return TextFormat.format(builder, this.stopEffect, "");
    }
}
