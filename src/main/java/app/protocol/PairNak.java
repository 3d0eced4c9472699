/*
 * Decodes a pairing rejection whose payload holds one error value, read from byte 0. toString
 * prints the response code and the error through ProtocolFormatter.
 */
package app.protocol;

import app.download.ProtocolFormatter;
import app.frame.Frame;
import app.message.Message;

public class PairNak extends Message {
    public short error;

    public PairNak() {
        command = 1;
    }

    public PairNak(Frame frame) {
        boardId = frame.boardId;
        command = 1;
        responseCode = frame.responseCode;

        frame.payload.offset = 0;
        error = frame.payload.readUnsignedByte();
    }

    @Override
    public Frame buildFrame(int boardId) {
        // Size 1 matches the single error read. Nothing is written.
        Frame frame = new Frame(1);

        return frame;
    }

    @Override
    public String toString() {
        String s = "PAIR_NAK" + " - response_code:" + ProtocolFormatter.responseCodeToString(responseCode);
        s += " error:" + ProtocolFormatter.errorCodeToString(error);
        return s;
    }
}
