/*
 * Decodes a command 55 reply holding motorType, carType and userButton, one byte each from payload
 * offset 0. It formats them with the labelled response code and a fixed length:3.
 */
package app.protocol;

import app.frame.Frame;
import app.message.Message;

public class SettingData extends Message {
    public short motorType;
    public short carType;
    public short userButton;


    public SettingData() {
        command = 55;
    }

    public SettingData(Frame frame) {
        boardId = frame.boardId;
        command = 55;
        responseCode = frame.responseCode;


        // The three reads follow the same order in which SettingSet variant 0 writes its fields.
        frame.payload.offset = 0;
        motorType = frame.payload.readUnsignedByte();
        carType = frame.payload.readUnsignedByte();
        userButton =  frame.payload.readUnsignedByte();
    }

    @Override
    public Frame buildFrame(int boardId) {
        // Three bytes, matching the reads. Nothing is written.
        Frame frame = new Frame(3);

        return frame;
    }

    @Override
    public String toString() {
        String code;
        // Codes 234 to 237 map to names, so 234 prints ACK_DATA(234). Others print the unknown
        // label.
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

        String s = "SETTING_DATA" + " - length:3" + " boardId: " + boardId + " response_code:"
                + code + responseCode + ") ";

        s += " motorType:" + motorType;
        s += " carType:" + carType;
        s += " userButton:" + userButton;

        return s;
    }
}
