/*
 * Parses a heartbeat transfer frame carrying two unsigned bytes, screen id then car type, into
 * fields with command 4. `build` returns a two-byte frame with no fields set, and `toString` lets
 * `TextFormat.format` finish the text with the car type.
 */
package app.protocol;

import app.layout.TextFormat;
import app.frame.Frame;
import app.message.Message;
import app.message.PayloadBuffer;

public class HeartbeatTransferMessage extends Message {
    public short carType;
    public short screenId;

    public HeartbeatTransferMessage(Frame frame) {
        this.boardId = frame.boardId;
        this.command = 4;
        this.responseCode = frame.responseCode;
        PayloadBuffer pb = frame.payload;
        // Rewinding first means the read starts at byte 0 even if the buffer was read earlier. The
        // read order fixes the layout: byte 0 is the screen id and byte 1 the car type.
        pb.offset = 0;
        this.screenId = pb.readUnsignedByte();
        this.carType = pb.readUnsignedByte();
    }

    public HeartbeatTransferMessage() {
        this.command = 4;
    }

    @Override
    public Frame build(int boardId) {
        return new Frame(2);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("HEARTBEAT_TRANSFER - screenID:");
        builder.append(this.screenId);
        builder.append(" carType:");
        return TextFormat.format(builder, this.carType, "");
    }
}
