/*
 * Builds each message the app sends for a board and compares its bytes with a frame put together
 * from a header, the payload and a CRC-16 trailer. The constructor argument of each message class
 * chooses its type byte, and the tests check which fields go out as one byte, as two bytes low
 * first, or cut to their low byte. One frame, the pair request, is checked against fixed bytes, so
 * the trailer rule is not only compared with itself.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;

import app.download.AppUtils;
import app.message.Message;
import java.util.Arrays;
import org.junit.Test;

// The bytes of the frame each message the app sends builds for board 5.
public class OutgoingFrameTest {

    // 0xFB, len, 0, board, type, tag, payload, then the CRC-16 of bytes 1..5+len, low byte first.
    static void assertFrame(Message message, int type, int tag, int... payload) {
        // Board 5 goes into the fourth header byte.
        byte[] bytes = message.build(5).bytes();
        // Six header bytes, then the payload, then two CRC bytes.
        byte[] expected = new byte[payload.length + 8];
        int[] header = {0xFB, payload.length, 0, 5, type, tag};
        for (int i = 0; i < 6; i++) {
            expected[i] = (byte) header[i];
        }
        for (int i = 0; i < payload.length; i++) {
            expected[6 + i] = (byte) payload[i];
        }
        // The range ends at payload.length + 6, exclusive, so the CRC covers the length byte
        // through the last payload byte and leaves out the leading 0xFB.
        int crc = AppUtils.computeCrc16(Arrays.copyOfRange(expected, 1, payload.length + 6));
        // The CRC is written low byte first, then high byte.
        expected[payload.length + 6] = (byte) crc;
        expected[payload.length + 7] = (byte) (crc >> 8);
        assertArrayEquals(message.toString(), expected, bytes);
    }

    // The trailer written out once, so the rule above is not only checked against itself.
    @Test
    public void pairRequestCarriesDigitsAndCrc() {
        PasswordSetMessage pair = new PasswordSetMessage(2);
        pair.password = new short[] {1, 2, 3, 4};
        // Selector 2 makes the pair request, type 1 with tag 0, built here for board 1; its two
        // CRC bytes are written out literally.
        byte[] expected = {(byte) 0xFB, 4, 0, 1, 1, 0, 1, 2, 3, 4, 0x2D, 0x6C};
        assertArrayEquals(expected, pair.build(1).bytes());
    }

    @Test
    public void passwordAndNameFrames() {
        // Selector 1 makes type 7, carrying the four password digits.
        PasswordSetMessage change = new PasswordSetMessage(1);
        change.password = new short[] {9, 8, 7, 6};
        assertFrame(change, 7, 0, 9, 8, 7, 6);
        PasswordSetMessage name = new PasswordSetMessage(0);
        // Selector 0 makes type 13 with eight name bytes; 0x1FF goes out as its low byte, 0xFF.
        name.password = new short[] {'C', 'a', 'r', '1', 0, 0, 0, 0x1FF};
        assertFrame(name, 13, 0, 'C', 'a', 'r', '1', 0, 0, 0, 0xFF);
    }

    @Test
    public void settingFrames() {
        // SettingSet(0) is type 55 with three one-byte settings.
        SettingSet setting = new SettingSet(0);
        setting.firstSetting = 1;
        setting.secondSetting = 2;
        setting.thirdSetting = 3;
        assertFrame(setting, 55, 0, 1, 2, 3);
        // STEERING_SET: offset (angle + 300) takes two bytes.
        SettingSet steering = new SettingSet(1);
        // For SettingSet(1), type 53, the first setting takes two bytes: 450 = 0x01C2, sent as
        // 0xC2 then 0x01.
        steering.firstSetting = 450;
        steering.secondSetting = 70;
        steering.thirdSetting = 200;
        assertFrame(steering, 53, 0, 0xC2, 0x01, 70, 200);
        // SettingV2Set(0) is type 55 with four bytes, so only the fourth byte is set.
        SettingV2Set settingV2 = new SettingV2Set(0);
        settingV2.fourthSetting = 1;
        assertFrame(settingV2, 55, 0, 0, 0, 0, 1);
        // SettingV2Set(1) is type 51; 255 goes out as the byte 0xFF.
        SettingV2Set throttle = new SettingV2Set(1);
        throttle.firstSetting = 10;
        throttle.secondSetting = 20;
        throttle.thirdSetting = 30;
        throttle.fourthSetting = 255;
        assertFrame(throttle, 51, 0, 10, 20, 30, 255);
    }

    @Test
    public void runningAndAdvanceFrames() {
        // AdvanceOrRunningSet(0) is type 58 with ten bytes; delayTurbo 1000 = 0x03E8 takes bytes
        // seven and eight.
        AdvanceOrRunningSet advance = new AdvanceOrRunningSet(0);
        advance.enableBoost = 1;
        advance.delayTurbo = 1000;
        advance.decreaseRateTurbo = 9;
        assertFrame(advance, 58, 0, 1, 0, 0, 0, 0, 0, 0xE8, 0x03, 0, 9);
        // RUNNING_SET sends every field, dragBrake (delayTurbo) too, as one byte.
        AdvanceOrRunningSet running = new AdvanceOrRunningSet(1);
        // AdvanceOrRunningSet(1) is type 50 with nine bytes; delayTurbo 40 takes the seventh byte
        // alone.
        running.enableBoost = 2;
        running.delayTurbo = 40;
        running.decreaseRateTurbo = 1;
        assertFrame(running, 50, 0, 2, 0, 0, 0, 0, 0, 40, 0, 1);
        // The V2 forms add one byte, enableFreewheeling, at the end: eleven bytes for type 58,
        // with 300 = 0x012C in two bytes.
        AdvanceOrRunningV2Set advanceV2 = new AdvanceOrRunningV2Set(0);
        advanceV2.delayTurbo = 300;
        advanceV2.enableFreewheeling = 1;
        assertFrame(advanceV2, 58, 0, 0, 0, 0, 0, 0, 0, 0x2C, 0x01, 0, 0, 1);
        // The V2 running form, type 50, has ten bytes and ends with enableFreewheeling.
        AdvanceOrRunningV2Set runningV2 = new AdvanceOrRunningV2Set(1);
        runningV2.enableFreewheeling = 7;
        assertFrame(runningV2, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7);
    }

    @Test
    public void curveAndLedFrames() {
        // Type 52 carries the eight forward values, then the eight brake values: the first forward
        // value, forward max power eighth, the first brake value ninth and brake max power last,
        // with 200 sent as a single byte.
        ThrottleCurveSet curve = new ThrottleCurveSet();
        curve.punchThrottleForward = 1;
        curve.maxPowerForward = 8;
        curve.punchBrake = 9;
        curve.maxPowerBrake = 200;
        assertFrame(curve, 52, 0, 1, 0, 0, 0, 0, 0, 0, 8, 9, 0, 0, 0, 0, 0, 0, 200);
        // Type 56: head and stop capacity, on/off, blink speed, then head and stop effect.
        LedDataSetMessage led = new LedDataSetMessage();
        led.headCapacity = 1;
        led.stopCapacity = 2;
        led.onOffState = 1;
        led.blinkSpeed = 4;
        led.headEffect = 5;
        led.stopEffect = 6;
        assertFrame(led, 56, 0, 1, 2, 1, 4, 5, 6);
    }

    @Test
    public void commandFrames() {
        // The command selectors map to types 2, 4, 5, 6 and 3, and each frame has an empty
        // payload.
        assertFrame(new MiscCommandMessage(2), 2, 0);
        assertFrame(new MiscCommandMessage(3), 4, 0);
        assertFrame(new MiscCommandMessage(4), 5, 0);
        assertFrame(new MiscCommandMessage(5), 6, 0);
        assertFrame(new MiscCommandMessage(6), 3, 0);
        // AckMessage selectors 2 and 3 give types 11 and 9.
        assertFrame(new AckMessage(2), 11, 0);
        assertFrame(new AckMessage(3), 9, 0);
        // CommandMessage(5) is the screen command, type 48, and CommandMessage(1) is the
        // calibration command, type 54, each with a one-byte payload.
        CommandMessage screen = new CommandMessage(5);
        screen.payload = 165;
        assertFrame(screen, 48, 0, 165);
        CommandMessage calib = new CommandMessage(1);
        calib.payload = 2;
        assertFrame(calib, 54, 0, 2);
    }
}
