/*
 * Builds outgoing frames for one of two requests chosen by variant, from three caller-set fields.
 * Variant 0 writes firstSetting, secondSetting and thirdSetting as three bytes under command 55.
 * Other variants write firstSetting two bytes wide, then the other two, under command 53. The
 * constructor sets command from variant, and toString labels the fields to match the variant.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class SettingSet extends Message {
    public short firstSetting;
    public short secondSetting;
    public short thirdSetting;

    // 0 builds a SETTING_SET frame, any other value a STEERING_SET frame
    public final int variant;

    /**
     * Only variant 1 gets command 53 here. Every other value, 0 included, keeps command 55.
     */
    public SettingSet(int variant) {
        this.variant = variant;
        if (variant != 1) {
            command = 55;
            return;
        }
        command = 53;
    }

    @Override
    public Frame buildFrame(int boardId) {
        switch (variant) {
            case 0: {
                // Status is cleared and the boardId argument copied into the frame before the
                // payload is written, one byte per field.
                Frame frame = new Frame(3);

                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 55;
                frame.payload.writeUnsignedByte(firstSetting);
                frame.payload.writeUnsignedByte(secondSetting);
                frame.payload.writeUnsignedByte(thirdSetting);
                return frame;
            }
            default: {
                // Four bytes because firstSetting takes two: 2 + 1 + 1.
                Frame frame = new Frame(4);

                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 53;
                // firstSetting goes through writeShortLE while the next two use writeUnsignedByte, so
                // the two variants have different payload widths.
                frame.payload.writeShortLE(firstSetting);
                frame.payload.writeUnsignedByte(secondSetting);
                frame.payload.writeUnsignedByte(thirdSetting);

                return frame;
            }
        }
    }

    @Override
    public String toString() {
        // Labels follow the same split as buildFrame: variant 0 prints setting names, and any
        // other value prints steering names.
        switch (variant) {
            case 0: {
                String s = "SETTING_SET";

                s += " - motorType:" + firstSetting;
                s += " carType:" + secondSetting;
                s += " userButton:" + thirdSetting;

                return s;
            }
            default:
                return "STEERING_SET - offset:" + firstSetting + " speed:" + secondSetting + " neutral:" + thirdSetting;
        }
    }
}
