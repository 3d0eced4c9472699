/*
 * Parses a version-two heartbeat frame of three unsigned bytes (screen id, car type, motor) after
 * rewinding the payload, with command 4. `build` returns a three-byte frame with no fields set.
 * `toString` lists screen id and car type, then passes the motor value to `TextFormat.format` to
 * finish the text.
 */
package app.protocol;

import app.layout.TextFormat;
import app.frame.Frame;
import app.message.Message;
import app.message.PayloadBuffer;

public class HeartbeatV2TransferMessage extends Message {
    public short carType;
    public short motor;
    public short screenId;

    public HeartbeatV2TransferMessage(Frame frame) {
        this.boardId = frame.boardId;
        this.command = 4;
        this.responseCode = frame.responseCode;
        PayloadBuffer pb = frame.payload;
        pb.offset = 0;
        this.screenId = pb.readUnsignedByte();
        this.carType = pb.readUnsignedByte();
        // The third byte, at offset 2, is what this version adds over the two-byte heartbeat
        // layout.
        this.motor = pb.readUnsignedByte();
    }

    public HeartbeatV2TransferMessage() {
        this.command = 4;
    }

    @Override
    public Frame build(int boardId) {
        return new Frame(3);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("HEARTBEAT_V2_TRANSFER - screenID:");
        builder.append(this.screenId);
        builder.append(" carType:");
        builder.append(this.carType);
        builder.append(" motor:");
        return TextFormat.format(builder, this.motor, "");
    }
}
