/*
 * Models several data-less acknowledgement messages in one class, with the `variant` field picking
 * which one. The frame constructor copies board id and response code from a received frame and
 * fixes the command number by variant. It then calls `read`, which only rewinds the payload offset
 * because these messages carry no fields. The int constructor makes outgoing instances, and
 * `build` turns them into zero-length frames. `toString` maps the variant to a message name and,
 * for acknowledgements, shows the response code as a label followed by its number.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;
import app.message.PayloadBuffer;

public class AckMessage extends Message {
    // Selects which protocol message this instance represents.
    public final int variant;

    /**
     * Command by variant: 1→48, 4→5, 5→6, 6→3. Every other value, including 0, 2 and 3, falls to
     * the default, command 9. For example, variant 4 yields command 5 with the frame's board id
     * and response code.
     */
    public AckMessage(Frame frame, int variant) {
        // Assigned before the switch because `read`, called from every branch, switches on this
        // field.
        this.variant = variant;
        switch (variant) {
            case 1:
                this.boardId = frame.boardId;
                this.command = 48;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 4:
                this.boardId = frame.boardId;
                this.command = 5;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 5:
                this.boardId = frame.boardId;
                this.command = 6;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 6:
                this.boardId = frame.boardId;
                this.command = 3;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            default:
                this.boardId = frame.boardId;
                this.command = 9;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
        }
    }

    /**
     * Only variant 3 gets command 9; any other value gets 11. Variant 2 therefore carries command
     * 11, the same number `build` writes for it.
     */
    public AckMessage(int variant) {
        this.variant = variant;
        if (variant != 3) {
            this.command = 11;
        } else {
            this.command = 9;
        }
    }

    @Override
    public Frame build(int boardId) {
        // Only variants 2 and 3 set status 0, the given board id and a command (11 and 9) on the
        // zero-length frame. Variants 4, 5 and every other value return the frame exactly as
        // `Frame`'s constructor leaves it.
        switch (this.variant) {
            case 2:
                Frame msg2 = new Frame(0);
                msg2.status = 0;
                msg2.boardId = boardId;
                msg2.command = 11;
                return msg2;
            case 3:
                Frame msg = new Frame(0);
                msg.status = 0;
                msg.boardId = boardId;
                msg.command = 9;
                return msg;
            case 4:
                return new Frame(0);
            case 5:
                return new Frame(0);
            default:
                return new Frame(0);
        }
    }

    public void read(PayloadBuffer pb) {
        // Every branch does the same thing: it rewinds the offset to 0 and reads nothing. A later
        // reader of the same buffer therefore starts from the first byte.
        switch (this.variant) {
            case 0:
                pb.offset = 0;
                return;
            case 1:
                pb.offset = 0;
                return;
            case 2:
                pb.offset = 0;
                return;
            case 3:
                pb.offset = 0;
                return;
            default:
                pb.offset = 0;
                return;
        }
    }

    @Override
    public String toString() {
        // Each of these locals holds the response-code label for one variant branch below.
        String sb;
        String sb2;
        String sb3;
        String sb4;
        String sb5;
        int i = this.variant;
        if (i == 0) {
            String sb6 = "CHANGE_NAME_REQUEST_ACK - response_code:";
            // Response codes 234 to 237 get a named label and anything else gets the unknown
            // label, with the number always appended. For example, variant 0 with code 235 gives
            // "CHANGE_NAME_REQUEST_ACK - response_code:NAK(235) ".
            switch (this.responseCode) {
                case 234:
                    sb5 = "ACK_DATA(";
                    break;
                case 235:
                    sb5 = "NAK(";
                    break;
                case 236:
                    sb5 = "TRANSFER(";
                    break;
                case 237:
                    sb5 = "ACK(";
                    break;
                default:
                    sb5 = "RESPONSE_CODE_UnknownCode(";
                    break;
            }
            return sb6 + sb5 + this.responseCode + ") ";
        } else if (i == 1) {
            String sb7 = "CHANGE_SCREEN_ACK - response_code:";
            switch (this.responseCode) {
                case 234:
                    sb4 = "ACK_DATA(";
                    break;
                case 235:
                    sb4 = "NAK(";
                    break;
                case 236:
                    sb4 = "TRANSFER(";
                    break;
                case 237:
                    sb4 = "ACK(";
                    break;
                default:
                    sb4 = "RESPONSE_CODE_UnknownCode(";
                    break;
            }
            return sb7 + sb4 + this.responseCode + ") ";
        } else if (i != 2) {
            if (i == 3) {
                return "CHANGE_NAME_REQUEST ";
            }
            if (i == 4) {
                String sb8 = "RESET_FACTORY_ACK - response_code:";
                switch (this.responseCode) {
                    case 234:
                        sb3 = "ACK_DATA(";
                        break;
                    case 235:
                        sb3 = "NAK(";
                        break;
                    case 236:
                        sb3 = "TRANSFER(";
                        break;
                    case 237:
                        sb3 = "ACK(";
                        break;
                    default:
                        sb3 = "RESPONSE_CODE_UnknownCode(";
                        break;
                }
                return sb8 + sb3 + this.responseCode + ") ";
            } else if (i == 5) {
                String sb9 = "RESET_PASSWORD_ACK - response_code:";
                switch (this.responseCode) {
                    case 234:
                        sb2 = "ACK_DATA(";
                        break;
                    case 235:
                        sb2 = "NAK(";
                        break;
                    case 236:
                        sb2 = "TRANSFER(";
                        break;
                    case 237:
                        sb2 = "ACK(";
                        break;
                    default:
                        sb2 = "RESPONSE_CODE_UnknownCode(";
                        break;
                }
                return sb9 + sb2 + this.responseCode + ") ";
            } else {
                String sb10 = "UPDATE_FW_ACK - response_code:";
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
                return sb10 + sb + this.responseCode + ") ";
            }
        } else {
            return "GET_RX_KEY ";
        }
    }
}
