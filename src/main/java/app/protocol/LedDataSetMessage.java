/*
 * The outgoing counterpart of `LedDataMessage`. The caller assigns the six public fields after
 * construction. `build` then writes each one as a single byte, in fixed order, into a six-byte
 * frame with status 0, the given board id and command 56.
 */
package app.protocol;

import app.layout.TextFormat;
import app.frame.Frame;
import app.message.Message;

public class LedDataSetMessage extends Message {
    public short blinkSpeed;
    public short headCapacity;
    public short headEffect;
    public short onOffState;
    public short stopCapacity;
    public short stopEffect;

    public LedDataSetMessage() {
        this.command = 56;
    }

    @Override
    public Frame build(int boardId) {
        Frame msg = new Frame(6);
        msg.status = 0;
        msg.boardId = boardId;
        msg.command = 56;
        // Each field must fit in one unsigned byte. The write order is the order `LedDataMessage`
        // reads back, so reordering these lines changes the meaning of every byte after the
        // change.
        msg.payload.writeUnsignedByte(this.headCapacity);
        msg.payload.writeUnsignedByte(this.stopCapacity);
        msg.payload.writeUnsignedByte(this.onOffState);
        msg.payload.writeUnsignedByte(this.blinkSpeed);
        msg.payload.writeUnsignedByte(this.headEffect);
        msg.payload.writeUnsignedByte(this.stopEffect);
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LED_DATA_SET -  headCapacity:");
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
