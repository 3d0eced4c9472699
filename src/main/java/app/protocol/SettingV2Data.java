/*
 * Decodes the four-field command 55 reply: motorType, carType, userButton and motor, one byte each
 * from payload offset 0. It then formats them with the labelled response code and length:4. It
 * differs from SettingData only by the trailing motor byte.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class SettingV2Data extends Message {
    public short motorType;
    public short carType;
    public short userButton;
    public short motor;


    public SettingV2Data() {
        command = 55;
    }

    public SettingV2Data(Frame frame) {
        boardId = frame.boardId;
        command = 55;
        responseCode = frame.responseCode;


        // motor is read fourth, matching the fourth byte that SettingV2Set variant 0 writes.
        frame.payload.offset = 0;
        motorType = frame.payload.readUnsignedByte();
        carType = frame.payload.readUnsignedByte();
        userButton =  frame.payload.readUnsignedByte();
        motor = frame.payload.readUnsignedByte();
    }

    @Override
    public Frame buildFrame(int boardId) {
        // Four, one per read. Nothing is written.
        Frame frame = new Frame(4);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // Unknown codes still print their number, so 7 prints RESPONSE_CODE_UnknownCode(7).
        switch (responseCode) {
            case 234:
                code = "ACK_DATA(";
                break;
            case 235:
                code = "NAK(";
                break;
            case 236:
                code = "TRANSFER(";
                break;
            case 237:
                code = "ACK(";
                break;
            default:
                code = "RESPONSE_CODE_UnknownCode(";
                break;
        }

        String s = "SETTING_V2_DATA" + " - length:4" + " boardId: " + boardId + " response_code:"
                + code + responseCode + ") ";

        s += " motorType:" + motorType;
        s += " carType:" + carType;
        s += " userButton:" + userButton;
        s += " motor:" + motor;

        return s;
    }
}
