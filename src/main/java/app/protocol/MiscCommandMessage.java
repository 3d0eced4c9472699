/*
 * Covers protocol messages that carry no payload data, chosen by `variant`. These are name and
 * password change acknowledgements, disconnect, heartbeat set, factory reset, password reset and
 * firmware update. The frame constructor handles received replies: it sets the command by variant
 * and calls `read`, which only rewinds the payload. The int constructor prepares outgoing
 * requests, and `build` turns them into zero-length frames. `toString` gives each variant its
 * name, adding the response code for the two acknowledgement variants.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;
import app.message.PayloadBuffer;

public class MiscCommandMessage extends Message {
    // Selects which protocol message this instance represents.
    public final int variant;

    /**
     * Command by variant: 1→7, 2→2, and every other value, including 0, gets 8.
     */
    public MiscCommandMessage(Frame frame, int variant) {
        // Assigned before the switch because `read` switches on it.
        this.variant = variant;
        switch (variant) {
            case 1:
                this.boardId = frame.boardId;
                this.command = 7;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 2:
                this.boardId = frame.boardId;
                this.command = 2;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            default:
                this.boardId = frame.boardId;
                this.command = 8;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
        }
    }

    /**
     * Command by variant: 3→4, 4→5, 5→6, 6→3. Variants 0, 1, 2 and any other value get 2.
     */
    public MiscCommandMessage(int variant) {
        this.variant = variant;
        switch (variant) {
            case 3:
                this.command = 4;
                return;
            case 4:
                this.command = 5;
                return;
            case 5:
                this.command = 6;
                return;
            case 6:
                this.command = 3;
                return;
            default:
                this.command = 2;
                return;
        }
    }

    @Override
    public Frame build(int boardId) {
        // Variants 2 to 5 set status 0, the given board id and the same command the int
        // constructor chose (2, 4, 5 and 6). Variants 0 and 1 return the frame as constructed. The
        // default, which covers 6 and any unlisted value, uses command 3.
        switch (this.variant) {
            case 0:
                return new Frame(0);
            case 1:
                return new Frame(0);
            case 2:
                Frame msg = new Frame(0);
                msg.status = 0;
                msg.boardId = boardId;
                msg.command = 2;
                return msg;
            case 3:
                Frame msg3 = new Frame(0);
                msg3.status = 0;
                msg3.boardId = boardId;
                msg3.command = 4;
                return msg3;
            case 4:
                Frame msg4 = new Frame(0);
                msg4.status = 0;
                msg4.boardId = boardId;
                msg4.command = 5;
                return msg4;
            case 5:
                Frame msg5 = new Frame(0);
                msg5.status = 0;
                msg5.boardId = boardId;
                msg5.command = 6;
                return msg5;
            default:
                Frame msg6 = new Frame(0);
                msg6.status = 0;
                msg6.boardId = boardId;
                msg6.command = 3;
                // This is the only branch that sets the response code on the outgoing frame,
                // explicitly to 0.
                msg6.responseCode = 0;
                return msg6;
        }
    }

    public void read(PayloadBuffer pb) {
        // Every branch only rewinds the offset to 0, since none of these messages has fields to
        // read.
        switch (this.variant) {
            case 0:
                pb.offset = 0;
                return;
            case 1:
                pb.offset = 0;
                return;
            default:
                pb.offset = 0;
                return;
        }
    }

    @Override
    public String toString() {
        String sb;
        // Variants 0 and 1 append the response code label and number. For example, variant 1 with
        // code 237 gives "CHANGE_PASSWORD_ACK - response_code:ACK(237) ". Variants 2 to 5 return
        // fixed names, and any other value returns "UPDATE_FW".
        int i = this.variant;
        if (i == 0) {
            String sb2 = "CHANGE_NAME_ACK - response_code:";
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
        } else if (i == 1) {
            String sb3 = "CHANGE_PASSWORD_ACK - response_code:";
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
            return sb3 + sb + this.responseCode + ") ";
        } else if (i == 2) {
            return "DISCONNECT";
        } else {
            if (i == 3) {
                return "HEARTBEAT_SET";
            }
            if (i == 4) {
                return "RESET_FACTORY ";
            }
            if (i == 5) {
                return "RESET_PASSWORD ";
            }
            return "UPDATE_FW";
        }
    }
}
