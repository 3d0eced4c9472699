/*
 * Carries one unsigned byte value for several protocol messages chosen by `variant`: a calibration
 * state, a screen id, or an error code in NAK replies. The frame constructor sets the command from
 * the variant, then `read` takes the first payload byte into `payload`. The int constructor
 * prepares outgoing instances. For variants 0, 1 and 5, `build` writes board id, command and that
 * byte into a one-byte frame. `toString` names the message and, for NAK variants, uses
 * `ProtocolFormatter` to render the response and error codes.
 */
package app.protocol;

import app.download.ProtocolFormatter;
import app.frame.Frame;
import app.message.Message;
import app.message.PayloadBuffer;

public class CommandMessage extends Message {
    /**
     * Holds a single unsigned byte in a short. `read` fills it from a received frame, and `build`
     * writes it back as one byte.
     */
    public short payload;
    // Selects which protocol message this instance represents.
    public final int variant;

    /**
     * Command by variant: 2→8, 3→9, 4→7, 6 and 7→48, 8→5, 9→6, 10→3. Every other value, such as 0,
     * 1 or 5, gets 54. For example, variant 7 yields command 48 and then reads the error byte.
     */
    public CommandMessage(Frame frame, int variant) {
        // Set before the switch because `read`, called in every branch, switches on it.
        this.variant = variant;
        switch (variant) {
            case 2:
                this.boardId = frame.boardId;
                this.command = 8;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 3:
                this.boardId = frame.boardId;
                this.command = 9;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 4:
                this.boardId = frame.boardId;
                this.command = 7;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 6:
                this.boardId = frame.boardId;
                this.command = 48;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 7:
                this.boardId = frame.boardId;
                this.command = 48;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 8:
                this.boardId = frame.boardId;
                this.command = 5;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 9:
                this.boardId = frame.boardId;
                this.command = 6;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            case 10:
                this.boardId = frame.boardId;
                this.command = 3;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
            default:
                this.boardId = frame.boardId;
                this.command = 54;
                this.responseCode = frame.responseCode;
                read(frame.payload);
                return;
        }
    }

    /**
     * Variant 5 gets command 48 and every other value 54, which matches the commands `build`
     * writes for variants 5, 0 and 1.
     */
    public CommandMessage(int variant) {
        this.variant = variant;
        if (variant != 5) {
            this.command = 54;
        } else {
            this.command = 48;
        }
    }

    @Override
    public Frame build(int boardId) {
        // Variants 0 and 1 both produce command 54, and variant 5 produces 48. Each sets status 0
        // and the given board id, then writes `payload` as the single byte of a `Frame(1)`. Any
        // other variant returns the one-byte frame as constructed, with nothing written.
        switch (this.variant) {
            case 0:
                Frame msg = new Frame(1);
                msg.status = 0;
                msg.boardId = boardId;
                msg.command = 54;
                msg.payload.writeUnsignedByte(this.payload);
                return msg;
            case 1:
                Frame msg2 = new Frame(1);
                msg2.status = 0;
                msg2.boardId = boardId;
                msg2.command = 54;
                msg2.payload.writeUnsignedByte(this.payload);
                return msg2;
            case 5:
                Frame msg5 = new Frame(1);
                msg5.status = 0;
                msg5.boardId = boardId;
                msg5.command = 48;
                msg5.payload.writeUnsignedByte(this.payload);
                return msg5;
            default:
                return new Frame(1);
        }
    }

    /**
     * The offset is reset to 0 first, so the short is read from the start of the payload even if
     * the buffer was read before. Variant 0 reads the calibration state.
     */
    public void read(PayloadBuffer pb) {
        // All nine branches are identical: rewind, then read one byte into `payload`. The variant
        // does not change how the payload is parsed, only how it is labelled.
        switch (this.variant) {
            case 0:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            case 2:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            case 3:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            case 4:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            case 6:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            case 7:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            case 8:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            case 9:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
            default:
                pb.offset = 0;
                this.payload = pb.readUnsignedByte();
                return;
        }
    }

    @Override
    public String toString() {
        String sb;
        // The NAK variants (2, 3, 4, 7, 8, 9 and the default) pass both codes to
        // `ProtocolFormatter`. Variant 6 formats the response code inline with the 234–237 table
        // instead. Variants 0, 1 and 5 print only the byte; for example, variant 5 with payload 3
        // gives "CHANGE_SCREEN_SET - screenID:3".
        switch (this.variant) {
            case 0:
                return "CALIB_THROTTLE_SET_ACK_DATA - calibState: " + this.payload;
            case 1:
                return "CALIB_THROTTLE_SET - calibState: " + this.payload;
            case 2:
                return "CHANGE_NAME_NAK - response_code:" + ProtocolFormatter.responseCodeToString(this.responseCode) + " error:" + ProtocolFormatter.errorCodeToString(this.payload);
            case 3:
                return "CHANGE_NAME_REQUEST_NAK - response_code:" + ProtocolFormatter.responseCodeToString(this.responseCode) + " error:" + ProtocolFormatter.errorCodeToString(this.payload);
            case 4:
                return "CHANGE_PASSWORD_NAK - response_code:" + ProtocolFormatter.responseCodeToString(this.responseCode) + " error:" + ProtocolFormatter.errorCodeToString(this.payload);
            case 5:
                return "CHANGE_SCREEN_SET - screenID:" + this.payload;
            case 6:
                String sb2 = "CHANGE_SCREEN_ACK_DATA - response_code:";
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
                // The ") " followed by " screenID:" puts two spaces before the field. For example,
                // code 234 with payload 2 gives "...response_code:ACK_DATA(234)  screenID:2".
                return sb2 + sb + this.responseCode + ") " + " screenID:" + this.payload;
            case 7:
                return "CHANGE_SCREEN_NAK - response_code:" + ProtocolFormatter.responseCodeToString(this.responseCode) + " error:" + ProtocolFormatter.errorCodeToString(this.payload);
            case 8:
                return "RESET_FACTORY_NAK - response_code:" + ProtocolFormatter.responseCodeToString(this.responseCode) + " error:" + ProtocolFormatter.errorCodeToString(this.payload);
            case 9:
                return "RESET_PASSWORD_NAK - response_code:" + ProtocolFormatter.responseCodeToString(this.responseCode) + " error:" + ProtocolFormatter.errorCodeToString(this.payload);
            // Covers variant 10 and any value not listed above.
            default:
                return "UPDATE_FW_NAK - response_code:" + ProtocolFormatter.responseCodeToString(this.responseCode) + " error:" + ProtocolFormatter.errorCodeToString(this.payload);
        }
    }
}
