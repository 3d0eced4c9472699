/*
 * Represents the negative reply to a key request, with command 11 and no payload fields. The frame
 * constructor copies board id and response code. `build` returns a zero-length frame with no
 * fields set. `toString` renders the response code with the same 234–237 label table used by the
 * other replies.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class RxKeyNakMessage extends Message {
    public RxKeyNakMessage(Frame frame) {
        this.boardId = frame.boardId;
        this.command = 11;
        this.responseCode = frame.responseCode;
        // Rewinds even though nothing is read, so any later reader of this buffer starts at byte
        // 0.
        frame.payload.offset = 0;
    }

    public RxKeyNakMessage() {
        this.command = 11;
    }

    @Override
    public Frame build(int boardId) {
        return new Frame(0);
    }

    @Override
    public String toString() {
        String sb;
        String sb2 = "GET_RX_KEY_NAK - response_code:";
        // Codes 234 to 237 get named labels and anything else gets the unknown label. For example,
        // code 235 gives "GET_RX_KEY_NAK - response_code:NAK(235) ".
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
        return sb2 + sb + this.responseCode + ") ";
    }
}
