/*
 * Builds a four-byte outgoing frame from four caller-set fields, each written as one byte in field
 * order. Variant 0 uses command 55 and the setting labels. Any other variant uses command 51 and
 * the throttle labels in toString. The constructor picks command 51 only for variant 1.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class SettingV2Set extends Message {
    public short firstSetting;
    public short secondSetting;
    public short thirdSetting;
    public short fourthSetting;

    // 0 builds a SETTING_V2_SET frame, any other value a THROTTLE_SET frame
    public final int variant;

    public SettingV2Set(int variant) {
        this.variant = variant;
        if (variant != 1) {
            command = 55;
            return;
        }
        command = 51;
    }

    @Override
    public Frame buildFrame(int boardId) {
        switch (variant) {
            case 0: {
                // The header is set before the payload: status 0, the boardId argument and command
                // 55.
                Frame frame = new Frame(4);

                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 55;
                frame.payload.writeUnsignedByte(firstSetting);
                frame.payload.writeUnsignedByte(secondSetting);
                frame.payload.writeUnsignedByte(thirdSetting);
                frame.payload.writeUnsignedByte(fourthSetting);

                return frame;
            }
            default: {
                // Same four single-byte writes as variant 0. Only the command differs, 51 instead
                // of 55.
                Frame frame = new Frame(4);

                frame.status = 0;
                frame.boardId = boardId;
                frame.command = 51;
                frame.payload.writeUnsignedByte(firstSetting);
                frame.payload.writeUnsignedByte(secondSetting);
                frame.payload.writeUnsignedByte(thirdSetting);
                frame.payload.writeUnsignedByte(fourthSetting);

                return frame;
            }
        }
    }

    @Override
    public String toString() {
        // Chooses labels by the same rule as buildFrame: 0 gives setting names, and anything else
        // gives throttle names.
        switch (variant) {
            case 0: {
                String s = "SETTING_V2_SET";

                s += " - motorType:" + firstSetting;
                s += " carType:" + secondSetting;
                s += " userButton:" + thirdSetting;
                s += " motor:" + fourthSetting;

                return s;
            }
            default:
                return "THROTTLE_SET - neutralForward:" + firstSetting + " punch:" + secondSetting + " neutralBrake:" + thirdSetting + " lowSpeed:" + fourthSetting;
        }
    }
}
