/*
 * Builds outgoing messages that carry an array of byte-sized values chosen by `variant`. Variant 0
 * uses eight entries and command 13, variant 1 four entries and command 7, and any other value
 * four entries and command 1. The caller fills `password` after construction. `build` then copies
 * every entry as one byte into a frame sized for that variant, with status 0 and the given board
 * id. `toString` returns the message name.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class PasswordSetMessage extends Message {
    // Selects which protocol message this instance represents.
    public final int variant;
    /**
     * Its length is set by the constructor to match the frame size `build` uses for the variant (8
     * or 4). `build` loops over the whole array, so the length must stay at that size.
     */
    public short[] password;

    public PasswordSetMessage(int variant) {
        // Variant 1 keeps this four-entry array. Variant 2 replaces it with a fresh four-entry
        // array, and every other value replaces it with eight entries.
        this.password = new short[4];
        this.variant = variant;
        if (variant != 1) {
            if (variant != 2) {
                this.password = new short[8];
                this.command = 13;
                return;
            }
            this.password = new short[4];
            this.command = 1;
            return;
        }
        this.command = 7;
    }

    @Override
    public Frame build(int boardId) {
        // One counter shared by the loops; only the branch that runs uses it, starting from 0.
        int i = 0;
        switch (this.variant) {
            case 0:
                Frame msg = new Frame(8);
                msg.status = 0;
                msg.boardId = boardId;
                msg.command = 13;
                while (true) {
                    short[] sArr = this.password;
                    if (i < sArr.length) {
                        // Writes straight into the underlying buffer, keeping only the low eight
                        // bits of each entry. For example, 511 & 255 is 255.
                        msg.payload.buffer.put((byte) (sArr[i] & 255));
                        i++;
                    } else {
                        return msg;
                    }
                }
            case 1:
                Frame msg2 = new Frame(4);
                msg2.status = 0;
                msg2.boardId = boardId;
                msg2.command = 7;
                while (true) {
                    short[] sArr2 = this.password;
                    if (i < sArr2.length) {
                        // Here each entry is written as one byte; the four entries match
                        // Frame(4).
                        msg2.payload.writeUnsignedByte(sArr2[i]);
                        i++;
                    } else {
                        return msg2;
                    }
                }
            default:
                Frame msg3 = new Frame(4);
                msg3.status = 0;
                msg3.boardId = boardId;
                msg3.command = 1;
                // This is the only branch that also sets the response code, to 0.
                msg3.responseCode = 0;
                while (true) {
                    short[] sArr3 = this.password;
                    if (i < sArr3.length) {
                        msg3.payload.writeUnsignedByte(sArr3[i]);
                        i++;
                    } else {
                        return msg3;
                    }
                }
        }
    }

    @Override
    public String toString() {
        switch (this.variant) {
            case 0:
                return "CHANGE_BLE_NAME ";
            case 1:
                return "CHANGE_PASSWORD_SET ";
            default:
                return "PAIR_REQUEST - password:" + this.password;
        }
    }
}
