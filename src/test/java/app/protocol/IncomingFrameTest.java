/*
 * Builds frames the way they arrive from the car, with a payload and header fields, and passes
 * them to each protocol decoder's constructor. The tests check how many payload bytes each decoder
 * consumes, the values it reads back (two-byte fields low byte first, signed and unsigned bytes,
 * the array fields of the pairing replies), and the header fields copied into the message. They
 * also check CommandMessage's text for a calibration answer.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.frame.Frame;
import java.util.function.Function;
import org.junit.Test;

// Frames as the car sends them, filled the way BleManager.onDataReceived fills them, with the
// lengths it checks for each message.
public class IncomingFrameTest {

    /**
     * Board 9 is fixed. The type becomes the frame's command and the tag its responseCode, and
     * each int is narrowed to a byte, so 0xFF is written as the byte −1.
     */
    static Frame received(int type, int tag, int... payload) {
        Frame frame = new Frame(payload.length);
        frame.boardId = 9;
        frame.command = type;
        frame.responseCode = tag;
        for (int value : payload) {
            frame.payload.write((byte) value);
        }
        return frame;
    }

    /**
     * Bytes 1, 2, 3 and so on: each is distinct and non-zero, so a field read from the wrong
     * position shows up as a wrong value.
     */
    static int[] counting(int length) {
        int[] payload = new int[length];
        for (int i = 0; i < length; i++) {
            payload[i] = i + 1;
        }
        return payload;
    }

    // Each decoder reads exactly the length BleManager selects it by, no byte more or less.
    @Test
    public void transfersReadTheirWholeLength() {
        // Each row pairs the payload length BleManager checks with the decoder's constructor; the
        // explicit casts are needed because the rows are Object arrays.
        Object[][] cases = {
            {9, (Function<Frame, Object>) RunningTransfer::new},
            {10, (Function<Frame, Object>) RunningV2Transfer::new},
            {7, (Function<Frame, Object>) ThrottleTransfer::new},
            {16, (Function<Frame, Object>) ThrottleCurveTransfer::new},
            {6, (Function<Frame, Object>) SteeringTransfer::new},
            {3, (Function<Frame, Object>) SettingData::new},
            {4, (Function<Frame, Object>) SettingV2Data::new},
            {6, (Function<Frame, Object>) LedDataMessage::new},
            {8, (Function<Frame, Object>) SmartControlTransfer::new},
            {10, (Function<Frame, Object>) AdvanceTransfer::new},
            {11, (Function<Frame, Object>) AdvanceV2Transfer::new},
            {23, (Function<Frame, Object>) TelemetryTransfer::new},
            {2, (Function<Frame, Object>) HeartbeatTransferMessage::new},
            {3, (Function<Frame, Object>) HeartbeatV2TransferMessage::new},
            {26, (Function<Frame, Object>) PairAckDataPass::new},
            {22, (Function<Frame, Object>) PairAckDataNoPass::new},
            {20, (Function<Frame, Object>) RxKeyAckMessage::new},
        };
        for (Object[] c : cases) {
            int length = (Integer) c[0];
            // Every decoder gets the same type and tag, so only the payload length differs between
            // rows.
            Frame frame = received(1, 236, counting(length));
            Object message = ((Function<Frame, Object>) c[1]).apply(frame);
            // The payload's read offset after decoding must equal the length, so a decoder that
            // reads one byte too few or too many fails and is named by its class.
            assertEquals(message.getClass().getSimpleName(), length, frame.payload.offset);
        }
    }

    // Two-byte fields come low byte first, among one-byte fields.
    @Test
    public void transfersGiveBackValues() {
        // Telemetry layout: volt in byte 0, temperature in bytes 1–2, rpm in bytes 3–4, throttle
        // in bytes 5–6, then the 16 curve bytes from byte 7.
        int[] curve = counting(16);
        int[] payload = new int[23];
        payload[0] = 126;
        // 0x2C low and 0x01 high make 0x012C = 300.
        payload[1] = 0x2C;
        payload[2] = 0x01;
        // 0x39 low and 0x30 high make 0x3039 = 12345.
        payload[3] = 0x39;
        payload[4] = 0x30;
        // 0xFFFF is read as a signed short, giving −1 for throttle.
        payload[5] = 0xFF;
        payload[6] = 0xFF;
        System.arraycopy(curve, 0, payload, 7, 16);
        TelemetryTransfer telemetry = new TelemetryTransfer(received(49, 236, payload));
        assertEquals(126, telemetry.volt);
        assertEquals(300, telemetry.temp);
        assertEquals(12345, telemetry.rpm);
        assertEquals(-1, telemetry.throttle);
        // The curve copy starts at 1 and ends at 16, so the first and last curve fields prove the
        // 16 bytes are read in order.
        assertEquals(1, telemetry.punchThrottleForward);
        assertEquals(16, telemetry.maxPowerBrake);
        // boardId and responseCode come from the frame header, not from the payload.
        assertEquals(9, telemetry.boardId);
        assertEquals(236, telemetry.responseCode);

        // Steering reads offset from the third and fourth bytes, 0x0258 = 600, and neutral from
        // the sixth byte.
        SteeringTransfer steering = new SteeringTransfer(received(53, 236, 5, 0, 0x58, 0x02, 70, 200));
        assertEquals(600, steering.offset);
        assertEquals(200, steering.neutral);
        // SmartControl reads volt 84 from the third byte, rpm 0x07D0 = 2000 from the fourth and
        // fifth, and the throttle percent from the sixth.
        SmartControlTransfer smart = new SmartControlTransfer(received(57, 236, 40, 0, 84, 0xD0, 0x07, 55, 1, 0));
        assertEquals(84, smart.volt);
        assertEquals(2000, smart.rpm);
        assertEquals(55, smart.throttlePercent);
        // Throttle comes first here, 0x0200 = 512, and lowSpeed is the last byte.
        ThrottleTransfer throttle = new ThrottleTransfer(received(51, 236, 0x00, 0x02, 1, 2, 3, 4, 5));
        assertEquals(512, throttle.throttle);
        assertEquals(5, throttle.lowSpeed);
        // delayTurbo takes the seventh and eighth bytes, 0x03E8 = 1000, and enableFreewheeling
        // takes the eleventh.
        AdvanceV2Transfer advance = new AdvanceV2Transfer(received(58, 236, 1, 2, 3, 4, 5, 6, 0xE8, 0x03, 7, 8, 1));
        assertEquals(1000, advance.delayTurbo);
        assertEquals(1, advance.enableFreewheeling);
        // The heartbeat's first byte, 165, is read as a screen id and its second byte as motor.
        HeartbeatV2TransferMessage heartbeat = new HeartbeatV2TransferMessage(received(4, 236, 165, 1, 1));
        assertEquals(165, heartbeat.screenId);
        assertEquals(1, heartbeat.motor);
    }

    @Test
    public void pairRepliesGiveBackValues() {
        // Pair-pass layout: the key from byte 0, productKind in bytes 16–17, hardware version in
        // 18–19, firmware version in 20–21 and the four password digits in 22–25.
        int[] payload = new int[26];
        payload[0] = 0xAB;
        payload[16] = 0;
        payload[17] = 9;
        payload[18] = 2;
        payload[19] = 1;
        payload[20] = 1;
        payload[21] = 13;
        payload[22] = 1;
        payload[23] = 2;
        payload[24] = 3;
        payload[25] = 4;
        PairAckDataPass pass = new PairAckDataPass(received(1, 234, payload));
        // 0xAB comes back as 171, so key bytes are read without sign.
        assertEquals(0xAB, pass.key[0]);
        assertArrayEquals(new short[] {0, 9}, pass.productKind);
        assertArrayEquals(new short[] {2, 1}, pass.hardwareVersion);
        assertArrayEquals(new short[] {1, 13}, pass.firmwareVersion);
        assertArrayEquals(new short[] {1, 2, 3, 4}, pass.password);
        // The NAK has a one-byte payload, the error code, and keeps the 235 tag as its
        // responseCode.
        PairNak nak = new PairNak(received(1, 235, 2));
        assertEquals(2, nak.error);
        assertEquals(235, nak.responseCode);
    }

    @Test
    public void rxKeyAndAckRepliesGiveBackValues() {
        // Key bytes 0–15 keep their counting values, so key[15] is 16; bytes 16–19 are overwritten
        // with the two version pairs.
        int[] payload = counting(20);
        payload[16] = 3;
        payload[17] = 0;
        payload[18] = 1;
        payload[19] = 7;
        RxKeyAckMessage key = new RxKeyAckMessage(received(11, 234, payload));
        assertEquals(16, key.key[15]);
        assertArrayEquals(new short[] {3, 0}, key.hardwareVersion);
        assertArrayEquals(new short[] {1, 7}, key.firmwareVersion);
        // The key NAK has an empty payload and only its header tag is checked.
        assertEquals(235, new RxKeyNakMessage(received(11, 235)).responseCode);
        assertEquals(237, new AckMessage(received(3, 237), 6).responseCode);
        CommandMessage screenNak = new CommandMessage(received(48, 235, 4), 7);
        // The screen NAK's single payload byte and the frame's command type are both kept.
        assertEquals(4, screenNak.payload);
        assertEquals(48, screenNak.command);
        // the car's calibration step, as it answers CALIB_THROTTLE_SET
        CommandMessage calib = new CommandMessage(received(54, 234, 3), 0);
        // Type 54 with tag 234 is printed with its payload as calibState.
        assertEquals("CALIB_THROTTLE_SET_ACK_DATA - calibState: 3", calib.toString());
    }
}
